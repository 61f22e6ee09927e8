/*
 * Zero-argument Kotlin function that runs the wrapped function and returns Unit;
 * showRegistrationFailDialog wraps its onRetry in one for the failure dialog.
 */
package kr.lorrolin.efilcare.side.medicalrecord.maskingimagelist;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class RegistrationRetryAction extends Lambda<Unit> implements Function0<Unit> {

  final Function0 action;

  @Override
  public Unit invoke() {
    this.action.invoke();
    return Unit.INSTANCE;
  }

  RegistrationRetryAction(Function0 action) {
    super(0);
    this.action = action;
  }
}
