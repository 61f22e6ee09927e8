package kr.lorrolin.efilcare.side.medicalrecord.maskingimagelist;

import kotlin.o;
import kotlin.u.d.m;

/**
 * Wraps the registration retry callback for the failure dialog and forwards invoke to it.
 */
final class RegistrationRetryAction extends m implements kotlin.u.c.a<o> {

  final kotlin.u.c.a action;

  @Override
  public o invoke() {
    this.action.invoke();
    return o.a;
  }

  RegistrationRetryAction(kotlin.u.c.a action) {
    super(0);
    this.action = action;
  }
}
