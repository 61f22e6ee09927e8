package kr.lorrolin.efilcare.util

import android.widget.TextView
import java.text.DecimalFormat
import java.util.Locale

object PhoneTextUtils {
    /**
     * 화폐 단위로 만들어주는 함수
     * ex) 1000 -> 1,000
     */
    fun formatNumber(l: Long): String {
        val ret: String = try {
            // The trailing "0" makes zero print as "0" rather than an empty string.
            val formatter = DecimalFormat("#,###,###,###,##0")
            formatter.format(l)
        } catch (e: java.lang.Exception) {
            "0"
        }
        return ret
    }

    // 전화번호 포맷 지정 (하이픈 -)
    fun formatPhoneNumber(telNo: String): String {
        var telNo = telNo
        telNo = if (telNo.length == 9) {
            // 길이가 9일때는 xx-xxx-xxxx 로 포맷 (02 지역번호)
            telNo.replace(Regex("(\\d{2})(\\d{3})(\\d+)"), "$1-$2-$3")
        } else if (telNo.length == 10) {
            // Ten digits starting "02" are split 2-4-4, for example "0212345678" becomes
            // "02-1234-5678"; other ten-digit numbers are split 3-3-4.
            if (telNo[0] == '0' && telNo[1] == '2') { // 서울 지역번호
                telNo.replace(Regex("(\\d{2})(\\d{4})(\\d+)"), "$1-$2-$3")
            } else { // 그외 다른 지역번호와 휴대폰번호
                telNo.replace(Regex("(\\d{3})(\\d{3})(\\d+)"), "$1-$2-$3")
            }
        } else if (telNo.length == 11) { // 휴대전화 11자리
            telNo.replace(Regex("(\\d{3})(\\d{4})(\\d+)"), "$1-$2-$3")
        } else {
            telNo
        }
        return telNo
    }

    fun isPhoneNumber(`val`: String?): Boolean {
        if (`val` == null) return false
        // Inside brackets "|" is a literal, so "01|" also passes as a prefix. Numbers are accepted
        // either with no dashes or with both dashes.
        val result1 = `val`.matches(Regex("^((01[0|1|6|9|7])|(02)|(0\\d{2}))(\\d{3}|\\d{4})(\\d{4})$"))
        val result2 = `val`.matches(Regex("^((01[0|1|6|9|7])|(02)|(0\\d{2}))[-](\\d{3}|\\d{4})[-](\\d{4})$"))
        return result1 || result2
    }

    fun formatPhoneDashes(telNo: String): String {
        // 8자리 미만은 xxx-x.. 형태, 그 이상은 xxx-xxxx-x.. 형태로 포맷
        if (telNo.length < 8) {
            return telNo.replace(Regex("(\\d{3})(\\d+)"), "$1-$2")
        }
        return telNo.replace(Regex("(\\d{3})(\\d{4})(\\d+)"), "$1-$2-$3")
    }

    //"과", "이", "의", "는", "을", "에", "로", "에서", "도", "가", "
    //한글 여부 체크: 한 글자 받아서 분류 시작
    /**
     * (한글/영어)로
     * (한글/영어)과
     * (한글/영어)이
     * (한글/영어)의
     * (Ex:한국/ko)는
     * (Ex:한국/ko)을
     * (한글/영어)에
     * (한글/영어)로
     * (한글/영어)에서
     * (한글/영어)도
     * (한글/영어)가
     */
    fun appendParticle(name: String, firstValue: String, secondValue: String): String {
        //한글 여부 체크: 한 글자 받아서 분류 시작
        var retVal = 0
        // Throws on an empty name.
        val ch: Char = name[name.length - 1] // name의 마지막 글자
        //44032 : '가' 55203 : '힣'
        // 한글 음절인지 아닌지 분류
        retVal = if (ch.toInt() in 44032..55203) 1 //한글
        else 0 // 영문, 숫자, 특수문자, 등등...
        //한글 여부 체크: 한 글자 받아서 분류 끝
        var text = ""
        if (retVal > 0) {
            // 선조건 : 한글이어야만 조사 적용 가능
            text = if ((ch.toInt() - 44032) % 28 > 0) { //한글음절 공식: (글자번호 - 0xAC00) % 28 >0 이면 받침 있음, =0이면 받침 없음 (마지막 글자 받침여부로 1차 분류)
                name + firstValue
            } else {
                name + secondValue
            }
        } else {
            text = name
        }
        return text
    }

    /**
     * 글자 끝에서 2개 자르는 예제 (대신 조사를 급하게 따서 예외처리가 필요하다.)
     */
    fun removeSuffix(data: String, pram: String): String {
        var ret = data
        // Throws when data has fewer than two characters.
        val a = data.substring(data.length - 2, data.length)
        if (a == pram) {
            ret = data.substring(data.length - 2, data.length)
            // Removes every occurrence of the last two characters, not only the suffix, so "가나가나"
            // with "가나" becomes "".
            ret = data.replace(a, "")
        }
        return ret
    }

    fun matches(value: String, validation: String): Boolean = matchesPattern(value, validation)

    fun selectParticle(name: String, firstValue: String, secondValue: String): String = appendParticle(name, firstValue, secondValue)

    /** The text from the last character of the last delimiter on: lastPart("a #", " #") == "#". */
    fun lastPart(text: String, delimiter: String): String =
        text.lastIndexOf(delimiter).let { if (it < 0) text else text.substring(it + delimiter.length - 1) }

    fun matchesPattern(value: String, validation: String): Boolean {
        return value.matches(validation.toRegex())
    }

    @JvmStatic
    fun setWrappedText(textView: TextView, reservedSpace: Float) {
        val lineList: MutableList<String> = ArrayList()

        val originalWord = textView.text.toString()
        // Non-breaking spaces stop breakText from wrapping at word boundaries, so lines are cut at
        // whatever width fits.
        val convertedWord = originalWord.replace(" ", "\u00A0")
        textView.text = convertedWord

        val displayMetrics = DisplayUtils.getDisplayMetrics()
        val maxWidth = displayMetrics.widthPixels - reservedSpace

        if (maxWidth > 0) {
            var tmpWord = textView.text.toString()
            var numChars: Int

            do {
                numChars = textView.paint.breakText(tmpWord, true, maxWidth, null)
                if (numChars > 0) {

                    //첫줄 line
                    var wrappedLine = tmpWord.substring(0, numChars)
                    val lineBreak = wrappedLine.indexOf("\n", 0, true)

                    var lineBreak2 = 0
                    if (lineBreak > -1) {
                        lineBreak2 = wrappedLine.length - lineBreak
                        // 생략된 길이 numChars 계산
                        numChars -= lineBreak2 - 1

                        // 캐리지리턴 \n 부분을 잘라내고 line
                        wrappedLine = wrappedLine.substring(0, lineBreak)
                    }

                    lineList.add(wrappedLine)

                    //지나치지 않은 나머지 텍스트
                    tmpWord = tmpWord.substring(numChars)
                }
            } while (numChars > 0)
        }
        textView.text = ""
        var lineOrder = 0
        for (lineBuffer in lineList) {
            //첫글자가 \u00A0 이면 짤라낸다.
            val lineText = if (lineBuffer.startsWith("\u00A0", true)) {
                lineBuffer.substring(1, lineBuffer.length)
            } else {
                lineBuffer
            }

            //첫 줄을 제외하고 줄 앞에 carriage return(\n)을 추가한다.
            if (lineOrder > 0) {
                textView.text = String.format(Locale.getDefault(), "%s\n", textView.text)
            }
            textView.text = String.format(Locale.getDefault(), "%s%s", textView.text, lineText)

            //index 카운트 증가
            lineOrder++
        }
    }

}
