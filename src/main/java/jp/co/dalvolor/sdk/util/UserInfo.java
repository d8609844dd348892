/*
 * Holds a user name, a password and a user ID as a serializable value whose fields stay null until
 * a constructor or setter assigns them. Each constructor fills a different subset: the two-string
 * one sets name and password, the one-string one sets only the ID, and the Context one copies
 * three values from a new DeviceInfo. Getters and setters wrap each access in Logger enter and
 * exit calls. Name and ID are logged as they are, while the password is masked.
 */
package jp.co.dalvolor.sdk.util;

import android.content.Context;

import java.io.Serializable;

public class UserInfo implements Serializable {
    
    /**
     * Tag passed to every Logger call in this class.
     */
    private static final String CLASS_NAME = UserInfo.class.getSimpleName();
    
    private String mUserName = null;
    
    private String mUserPassword = null;
    
    private String mUserId = null;
    
    /**
     * ユーザー情報クラスのコンストラクター<br>
     */
    public UserInfo() {        
        Logger.enter(CLASS_NAME);
        Logger.exit(CLASS_NAME);
    }
    
    /**
     * コンストラクタ<br>
     * 
     * @param context アプリケーションのコンテキスト
     */
    public UserInfo(Context context){
		
		// MFP機器情報 取得
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.isSupported();
        // Each field takes a DeviceInfo getter's value as it stands: name from getVisibility,
        // password from getSerialNumber, ID from getModelNumber.
        mUserName = deviceInfo.getVisibility();
        mUserPassword = deviceInfo.getSerialNumber();
        mUserId = deviceInfo.getModelNumber();

        // Only name and ID are logged here, and the password value stays out of the log.
        Logger.log(CLASS_NAME, "### mUserName is " + mUserName);
        Logger.log(CLASS_NAME, "### mUserId is " + mUserId);
	}

    
    /**
     * ユーザー情報クラスのコンストラクター<br>
     * 
     * @param userName ユーザー名
     * @param userPassword ユーザーパスワード
     */
    public UserInfo(final String userName, final String userPassword) {
        Logger.enter(CLASS_NAME);
        // The ID stays null with this constructor, so getUserId returns null until setUserId is
        // called.
        mUserName = userName;
        mUserPassword = userPassword;
        Logger.exit(CLASS_NAME);
    }
    
    /**
     * ユーザー情報クラスのコンストラクター<br>
     * 
     * @param userId ユーザーID
     */
    public UserInfo(final String userId) {
        Logger.enter(CLASS_NAME);
        // Name and password stay null with this constructor.
        mUserId = userId;
        Logger.exit(CLASS_NAME);
    }
    
    /**
     * ユーザー名を取得します。<br>
     * 
     * @return ユーザー名
     */
    public String getUserName() {
        Logger.enter(CLASS_NAME);
        Logger.log(CLASS_NAME, "mUserName is " + mUserName);
        Logger.exit(CLASS_NAME);
        return mUserName;
    }
    
    /**
     * ユーザーパスワードを取得します。<br>
     * 
     * @return ユーザーパスワード
     */
    public String getUserPassword() {
        Logger.enter(CLASS_NAME);
        // Logs only whether a password is set, never its text: null prints "null", and any other
        // value, including an empty string, prints "****".
        Logger.log(CLASS_NAME, "mUserPassword is " + (mUserPassword == null ? "null" : "****"));
        Logger.exit(CLASS_NAME);
        return mUserPassword;
    }
    
    /**
     * ユーザーIDを取得します。<br>
     * 
     * @return ユーザーID
     */
    public String getUserId() {
        Logger.enter(CLASS_NAME);
        Logger.log(CLASS_NAME, "mUserId is " + mUserId);
        Logger.exit(CLASS_NAME);
        return mUserId;
    }
    
    /**
     * ユーザー名を設定します。<br>
     * 
     * @param userName ユーザー名　例）admin
     */
    public void setUserName(final String userName) {
        Logger.enter(CLASS_NAME);
        mUserName = userName;
        Logger.log(CLASS_NAME, "mUserName is " + mUserName);
        Logger.exit(CLASS_NAME);
    }
    
    /**
     * ユーザーパスワードを設定します。<br>
     * 
     * @param userPassword ユーザーパスワード
     */
    public void setUserPassword(final String userPassword) {
        Logger.enter(CLASS_NAME);
        mUserPassword = userPassword;
        // Uses the same masking as getUserPassword, so the new value never reaches the log.
        Logger.log(CLASS_NAME, "mUserPassword is " + (mUserPassword == null ? "null" : "****"));
        Logger.exit(CLASS_NAME);
    }
    
    /**
     * ユーザーIDを設定します。<br>
     * 
     * @param userId ユーザーID
     */
    public void setUserId(final String userId) {
        Logger.enter(CLASS_NAME);
        mUserId = userId;
        Logger.log(CLASS_NAME, "mUserId is " + mUserId);
        Logger.exit(CLASS_NAME);
    }
}
