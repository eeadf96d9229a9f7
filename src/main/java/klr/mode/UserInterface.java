/*
 * Contract through which the app supplies its user's token, its id and its login setup.
 */
package klr.mode;

/**
 * 应用的用户数据，MSCUser.initMSCUser 从这里读取令牌与 id。
 */
public interface UserInterface {
	String getToken();

	String getId();

	boolean initlogin();
}
