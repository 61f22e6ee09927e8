package kr.lorrolin.efilcare.data.remote.model.response

import kr.lorrolin.efilcare.data.remote.model.response.common.ResponseStatus

data class PushCheckResponse(
    var responseStatus: ResponseStatus,
    var mainSchedule: MainSchedule
) {

    /**
     * Each flag is kept as the raw string received. The fields are var, so they can be changed in
     * place after parsing.
     */
    data class MainSchedule(
        /**
         * @param emotionYn 감정기록 알림
         * @param healthYn 메인스케줄 설정
         * @param mealYn 식사일기 알림
         * @param tempYn 체온기록 알림
         * @param weightYn 몸무게기록 알림
         * @param glucoseYn 혈당기록 알림
         * @param pressureYn 혈압기록 알림
         * @param waterYn 음수량기록 알림
         */
        var emotionYn: String,
        var healthYn: String,
        var mealYn: String,
        var tempYn: String,
        var weightYn: String,
        var glucoseYn: String,
        var pressureYn: String,
        var waterYn: String
    )

}
