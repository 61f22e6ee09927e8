/*
 * Request body that sends the privacy part of an agreement response back.
 */
package kr.lorrolin.efilcare.data.remote.model.request

import kr.lorrolin.efilcare.data.remote.model.response.AgreementResponse

data class AgreementRequest(
  val privacy: AgreementResponse.Privacy
)
