/*
 * Holds a signed-in user's auth tokens and profile as a Realm-persisted object. The constructor
 * sets every String field to "", so a fresh instance has no null strings, and most setters reject
 * null through Kotlin parameter checks. The three token fields are read and written only through
 * the realmGet$/realmSet$ accessors, which a RealmObjectProxy subclass can override; every other
 * field is accessed directly. Both setProfile overloads copy a whole profile in one call.
 * Afterwards they store the user id in Preferences under "KeyUserId" and pass the YouTube key to
 * EfilcareApplication.
 */
package kr.lorrolin.efilcare.data.local.model.user;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import kotlin.jvm.internal.Intrinsics;

import kr.lorrolin.efilcare.EfilcareApplication;
import kr.lorrolin.efilcare.config.Preferences;
import kr.lorrolin.efilcare.constant.EditStatus;

public class User extends RealmObject {
  /**
   * The token fields are touched only by the realmGet$/realmSet$ methods at the end of the class,
   * never directly by the getters and setters.
   */
  private String tokenType;
  private String accessToken;
  private String refreshToken;
  /**
   * The constructor leaves userNo, weight and height at 0. setProfile(User) sets them to -1 when
   * it is given no profile.
   */
  private int userNo;
  private String recordkey;
  private String userkey;
  private String userId;
  private String pushToken;
  private String lrNickname;
  private String svcNickname;
  private String image;
  private String birth;
  private String gender;
  private String email;
  private double weight;
  private double height;
  private String bloodType;
  private String createAt;
  private String updateAt;
  private String lifeNumber;
  /**
   * Holds an EditStatus code and starts at EditStatus.NONE's code.
   */
  private int lifeNumberStatus;
  private String surveyYN;
  /**
   * Starts at 1, and setProfile(User) also falls back to 1 when profile is null.
   */
  private int condition;
  private String trackerYN;
  private String ageStandard;
  private String youtubeKey;

  public User() {
    // For a Realm proxy the object context is injected before the realmSet$ calls below, because a
    // proxy overrides those accessors.
    if (this instanceof RealmObjectProxy) {
      ((RealmObjectProxy) this).realm$injectObjectContext();
    }
    // 초기 데이터 설정
    realmSet$tokenType("");
    realmSet$accessToken("");
    realmSet$refreshToken("");
    recordkey = "";
    userkey = "";
    userId = "";
    pushToken = "";
    lrNickname = "";
    svcNickname = "";
    image = "";
    birth = "";
    gender = "";
    email = "";
    bloodType = "";
    createAt = "";
    updateAt = "";
    lifeNumber = "";
    lifeNumberStatus = EditStatus.NONE.getCode();
    surveyYN = "";
    condition = 1;
    trackerYN = "";
    ageStandard = "";
    youtubeKey = "";
  }

  /**
   * Reads through realmGet$ rather than the field, so a proxy's override answers. getRefreshToken
   * and getTokenType do the same.
   */
  public final String getAccessToken() {
    return realmGet$accessToken();
  }

  public final String getAgeStandard() {
    return ageStandard;
  }

  public final String getBirth() {
    return birth;
  }

  public final String getBloodType() {
    return bloodType;
  }

  public final int getCondition() {
    return condition;
  }

  public final String getCreateAt() {
    return createAt;
  }

  public final String getEmail() {
    return email;
  }

  public final String getGender() {
    return gender;
  }

  public final double getHeight() {
    return height;
  }

  public final String getImage() {
    return image;
  }

  public final String getLifeNumber() {
    return lifeNumber;
  }

  public final int getLifeNumberStatus() {
    return lifeNumberStatus;
  }

  public final String getLrNickname() {
    return lrNickname;
  }

  public final String getPushToken() {
    return pushToken;
  }

  public final String getRecordkey() {
    return recordkey;
  }

  public final String getRefreshToken() {
    return realmGet$refreshToken();
  }

  public final String getSurveyYN() {
    return surveyYN;
  }

  public final String getSvcNickname() {
    return svcNickname;
  }

  public final String getTokenType() {
    return realmGet$tokenType();
  }

  public final String getTrackerYN() {
    return trackerYN;
  }

  public final String getUpdateAt() {
    return updateAt;
  }

  public final String getUserId() {
    return userId;
  }

  public final int getUserNo() {
    return userNo;
  }

  public final String getUserkey() {
    return userkey;
  }

  public final double getWeight() {
    return weight;
  }

  public final String getYoutubeKey() {
    return youtubeKey;
  }

  /**
   * Like most setters here, Kotlin's null check throws before the assignment, so passing null
   * leaves the old value in place.
   */
  public final void setAccessToken(String accessToken) {
    Intrinsics.checkParameterIsNotNull(accessToken, "<set-?>");
    realmSet$accessToken(accessToken);
  }

  /**
   * Unlike most setters, this one has no null check, so ageStandard can become null. setYoutubeKey
   * and the numeric setters behave the same way.
   */
  public final void setAgeStandard(String ageStandard) {
    this.ageStandard = ageStandard;
  }

  public final void setBirth(String birth) {
    Intrinsics.checkParameterIsNotNull(birth, "<set-?>");
    this.birth = birth;
  }

  public final void setBloodType(String bloodType) {
    Intrinsics.checkParameterIsNotNull(bloodType, "<set-?>");
    this.bloodType = bloodType;
  }

  public final void setCondition(int condition) {
    this.condition = condition;
  }

  public final void setCreateAt(String createAt) {
    Intrinsics.checkParameterIsNotNull(createAt, "<set-?>");
    this.createAt = createAt;
  }

  public final void setEmail(String email) {
    Intrinsics.checkParameterIsNotNull(email, "<set-?>");
    this.email = email;
  }

  public final void setGender(String gender) {
    Intrinsics.checkParameterIsNotNull(gender, "<set-?>");
    this.gender = gender;
  }

  public final void setHeight(double height) {
    this.height = height;
  }

  public final void setImage(String image) {
    Intrinsics.checkParameterIsNotNull(image, "<set-?>");
    this.image = image;
  }

  public final void setLifeNumber(String lifeNumber) {
    Intrinsics.checkParameterIsNotNull(lifeNumber, "<set-?>");
    this.lifeNumber = lifeNumber;
  }

  public final void setLifeNumberStatus(int lifeNumberStatus) {
    this.lifeNumberStatus = lifeNumberStatus;
  }

  public final void setLrNickname(String lrNickname) {
    Intrinsics.checkParameterIsNotNull(lrNickname, "<set-?>");
    this.lrNickname = lrNickname;
  }

  /**
   * Overwrites every profile field at once but leaves the three token fields untouched. weight,
   * height, lifeNumberStatus and condition are primitives here, so they can never be null.
   */
  public final void setProfile(int userNo,
                         String recordkey,
                         String userkey,
                         String userId,
                         String pushToken,
                         String lrNickname,
                         String svcNickname,
                         String image,
                         String birth,
                         String gender,
                         String email,
                         double weight,
                         double height,
                         String bloodType,
                         String createAt,
                         String updateAt,
                         String lifeNumber,
                         int lifeNumberStatus,
                         String surveyYN,
                         int condition,
                         String trackerYN,
                         String ageStandard,
                         String youtubeKey) {
    // All the null checks run before any assignment, so a null checked argument throws and leaves
    // the object unchanged. ageStandard and youtubeKey are not checked and may be stored as null.
    Intrinsics.checkParameterIsNotNull(recordkey, "recordkey");
    Intrinsics.checkParameterIsNotNull(userkey, "userkey");
    Intrinsics.checkParameterIsNotNull(userId, "userId");
    Intrinsics.checkParameterIsNotNull(pushToken, "pushToken");
    Intrinsics.checkParameterIsNotNull(lrNickname, "lrNickname");
    Intrinsics.checkParameterIsNotNull(svcNickname, "svcNickname");
    Intrinsics.checkParameterIsNotNull(image, "image");
    Intrinsics.checkParameterIsNotNull(birth, "birth");
    Intrinsics.checkParameterIsNotNull(gender, "gender");
    Intrinsics.checkParameterIsNotNull(email, "email");
    Intrinsics.checkParameterIsNotNull(bloodType, "bloodType");
    Intrinsics.checkParameterIsNotNull(createAt, "createAt");
    Intrinsics.checkParameterIsNotNull(updateAt, "updateAt");
    Intrinsics.checkParameterIsNotNull(lifeNumber, "lifeNumber");
    Intrinsics.checkParameterIsNotNull(surveyYN, "surveyYN");
    Intrinsics.checkParameterIsNotNull(trackerYN, "trackerYN");

    this.userNo = userNo;
    this.recordkey = recordkey;
    this.userkey = userkey;
    this.userId = userId;
    this.pushToken = pushToken;
    this.lrNickname = lrNickname;
    this.svcNickname = svcNickname;
    this.image = image;
    this.birth = birth;
    this.gender = gender;
    this.email = email;
    this.weight = weight;
    this.height = height;
    this.bloodType = bloodType;
    this.createAt = createAt;
    this.updateAt = updateAt;
    this.lifeNumber = lifeNumber;
    this.lifeNumberStatus = lifeNumberStatus;
    this.surveyYN = surveyYN;
    this.condition = condition;
    this.trackerYN = trackerYN;
    this.ageStandard = ageStandard;
    this.youtubeKey = youtubeKey;

    // Runs only after every field is assigned, so the stored "KeyUserId" always matches
    // this.userId. If a check above throws, Preferences is never written.
    Preferences.INSTANCE.putString("KeyUserId", userId);
    // A null youtubeKey is passed on as "", but the field itself keeps the null.
    EfilcareApplication.Companion.setYoutubeKey(this.youtubeKey == null ? "" : this.youtubeKey);
  }

  public final void setPushToken(String pushToken) {
    Intrinsics.checkParameterIsNotNull(pushToken, "<set-?>");
    this.pushToken = pushToken;
  }

  public final void setRecordkey(String recordkey) {
    Intrinsics.checkParameterIsNotNull(recordkey, "<set-?>");
    this.recordkey = recordkey;
  }

  public final void setRefreshToken(String refreshToken) {
    Intrinsics.checkParameterIsNotNull(refreshToken, "<set-?>");
    realmSet$refreshToken(refreshToken);
  }

  public final void setSurveyYN(String surveyYN) {
    Intrinsics.checkParameterIsNotNull(surveyYN, "<set-?>");
    this.surveyYN = surveyYN;
  }

  public final void setSvcNickname(String svcNickname) {
    Intrinsics.checkParameterIsNotNull(svcNickname, "<set-?>");
    this.svcNickname = svcNickname;
  }

  /**
   * Sets all three token values together through the realmSet$ accessors. All three are checked
   * first, so one null argument leaves every token unchanged.
   */
  public final void setToken(String tokeyType, String accessToken, String refreshToken) {
    Intrinsics.checkParameterIsNotNull(tokeyType, "tokeyType");
    Intrinsics.checkParameterIsNotNull(accessToken, "accessToken");
    Intrinsics.checkParameterIsNotNull(refreshToken, "refreshToken");
    realmSet$tokenType(tokeyType);
    realmSet$accessToken(accessToken);
    realmSet$refreshToken(refreshToken);
  }

  public final void setTokenType(String tokenType) {
    Intrinsics.checkParameterIsNotNull(tokenType, "<set-?>");
    realmSet$tokenType(tokenType);
  }

  public final void setTrackerYN(String trackerYN) {
    Intrinsics.checkParameterIsNotNull(trackerYN, "<set-?>");
    this.trackerYN = trackerYN;
  }

  public final void setUpdateAt(String updateAt) {
    Intrinsics.checkParameterIsNotNull(updateAt, "<set-?>");
    this.updateAt = updateAt;
  }

  public final void setUserId(String userId) {
    Intrinsics.checkParameterIsNotNull(userId, "<set-?>");
    this.userId = userId;
  }

  public final void setUserNo(int userNo) {
    this.userNo = userNo;
  }

  public final void setUserkey(String userkey) {
    Intrinsics.checkParameterIsNotNull(userkey, "<set-?>");
    this.userkey = userkey;
  }

  public final void setWeight(double weight) {
    this.weight = weight;
  }

  public final void setYoutubeKey(String youtubeKey) {
    this.youtubeKey = youtubeKey;
  }

  /**
   * Copies another User field by field, replacing each null string with "" and treating a null
   * profile as empty. ageStandard and youtubeKey are not copied. Unlike the other overload, this
   * one never throws on null.
   */
  public final void setProfile(User profile) {
    // A null profile gives userNo -1, weight -1, height -1 and lifeNumberStatus -1, but condition
    // 1 and "" for each string. In that case "" is then stored as "KeyUserId".
    this.userNo = profile != null ? profile.userNo : -1;
    this.recordkey = profile != null && profile.recordkey != null ? profile.recordkey : "";
    this.userkey = profile != null && profile.userkey != null ? profile.userkey : "";
    this.userId = profile != null && profile.userId != null ? profile.userId : "";
    this.pushToken = profile != null && profile.pushToken != null ? profile.pushToken : "";
    this.lrNickname = profile != null && profile.lrNickname != null ? profile.lrNickname : "";
    this.svcNickname = profile != null && profile.svcNickname != null ? profile.svcNickname : "";
    this.image = profile != null && profile.image != null ? profile.image : "";
    this.birth = profile != null && profile.birth != null ? profile.birth : "";
    this.gender = profile != null && profile.gender != null ? profile.gender : "";
    this.email = profile != null && profile.email != null ? profile.email : "";
    this.weight = profile != null ? profile.weight : -1;
    this.height = profile != null ? profile.height : -1;
    this.bloodType = profile != null && profile.bloodType != null ? profile.bloodType : "";
    this.createAt = profile != null && profile.createAt != null ? profile.createAt : "";
    this.updateAt = profile != null && profile.updateAt != null ? profile.updateAt : "";
    this.lifeNumber = profile != null && profile.lifeNumber != null ? profile.lifeNumber : "";
    this.lifeNumberStatus = profile != null ? profile.lifeNumberStatus : -1;
    this.surveyYN = profile != null && profile.surveyYN != null ? profile.surveyYN : "";
    this.condition = profile != null ? profile.condition : 1;
    this.trackerYN = profile != null && profile.trackerYN != null ? profile.trackerYN : "";
    // These assign the fields to themselves, so ageStandard and youtubeKey keep this object's
    // current values instead of profile's.
    this.ageStandard = this.ageStandard;
    this.youtubeKey = this.youtubeKey;

    Preferences.INSTANCE.putString("KeyUserId", this.userId);
    EfilcareApplication.Companion.setYoutubeKey(this.youtubeKey == null ? "" : this.youtubeKey);
  }

  /**
   * These six accessors are the only code that touches the token fields. A RealmObjectProxy
   * subclass can override them, which is why the constructor and the token getters and setters
   * call them instead of using the fields.
   */
  public String realmGet$accessToken() {
    return accessToken;
  }

  public String realmGet$refreshToken() {
    return refreshToken;
  }

  public String realmGet$tokenType() {
    return tokenType;
  }

  public void realmSet$accessToken(String accessToken) {
    this.accessToken = accessToken;
  }

  public void realmSet$refreshToken(String refreshToken) {
    this.refreshToken = refreshToken;
  }

  public void realmSet$tokenType(String tokenType) {
    this.tokenType = tokenType;
  }
}
