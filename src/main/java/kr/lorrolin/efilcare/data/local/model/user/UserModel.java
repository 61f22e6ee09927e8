/*
 * Sets out operations over a Realm handle for the current user. They cover getting and replacing
 * the User, setting or refreshing its tokens, writing a full profile, checking whether a profile
 * exists, deleting the user's data and giving gender as a string. Only the signatures are
 * declared, so implementations decide storage and transaction handling.
 */
package kr.lorrolin.efilcare.data.local.model.user;

import io.realm.Realm;

public interface UserModel {
  Realm getRealm();

  void setRealm(Realm realm);

  void initToken();

  boolean isProfileAlive();

  User getUser();

  void setUser(User user);

  /**
   * setUserToken and refreshUserToken take the same three values as User.setToken. The interface
   * gives them the same signature and leaves any difference in behavior to implementations.
   */
  void setUserToken(String type, String token, String refreshToken);

  void refreshUserToken(String type, String token, String refreshToken);

  /**
   * Takes boxed Integer and Double values, which admit null, while User.setProfile takes int and
   * double for the same fields. Only condition is a primitive int here.
   */
  void setUserProfile(Integer userNo,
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
                                Double weight,
                                Double height,
                                String bloodType,
                                String createAt,
                                String updateAt,
                                String lifeNumber,
                                Integer lifeNumberStatus,
                                String surveyYN,
                                int condition,
                                String trackerYN,
                                String ageStandard,
                                String youtubeKey);

  void deleteUserData();

  String getGenderString();
}
