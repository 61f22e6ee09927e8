package kr.lorrolin.efilcare.data.remote;

/**
 * API 요청 결과에 따른 성공/오류 종류<br>
 *
 * * {@link #SUCCESS} 성공
 * * {@link #DUPLICATION} 이미 등록된 회원일 경우
 * * {@link #FAILURE} 시스템 오류
 * * {@link #EXIST_USERNAME} 회원 아이디가 이미 등록된 경우
 * * {@link #INVALID_USERNAME} 사용할 수 없는 아이디인 경우
 *
 * @constructor code 값 {@link #getValue()}
 */
public enum ResponseStatusCode {
    /**
     * Each constant carries the numeric code sent by the server, and getValue() returns it
     * unchanged.
     */
    SUCCESS(1000),
    DUPLICATION(1110),
    FAILURE(1990),
    EXIST_USERNAME(2101),
    INVALID_USERNAME(2391);

    /**
     * 서버 전송된 코드 저장
     */
    private final int value;

    ResponseStatusCode(int value) {
        this.value = value;
    }

    /**
     * 서버로 부터 받은 코드를 확인하기 위한 함수
     */
    public final int getValue() {
        return this.value;
    }
}
