/*
 * Represents the signed-in user and stores it through MSCTool's file helpers. initMSCUser copies
 * the token and id from a UserInterface and saves the object. onAutoLoading loads the saved copy
 * into the shared MSCTool.mscUser, falling back to a fresh user. EXITUSER clears the token and
 * login flags and calls MSCTool.deleteClass for this class. Login is reported only when the flag
 * is set and the token is non-empty.
 */
package klr.mode;

import java.io.Serializable;

import klr.tool.MSCTool;

public class MSCUser implements Serializable{
  
	private static final long serialVersionUID = 5088893160683765508L;
	
	public String id;
	private boolean islogin;
	/**退出登录 */
	public boolean isback = false;
	public String auth_token;
	public String password;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void onAutoLoading() {
		try {
			MSCUser mscUser = MSCTool.readObjectFromFile(MSCUser.class);
			MSCTool.log("读取自动登录数据ok:" + mscUser.toString());
			// A saved user is accepted only with a non-empty token. A null read result fails in
			// the log call and lands in the catch, which also ends in a fresh user.
			if (mscUser.getAuth_key() != null && mscUser.getAuth_key().length() > 0) {
				MSCTool.mscUser = mscUser;
				if(MSCTool.mscUser.getAuth_key().length()>0){
					MSCTool.mscUser.setIslogin(true);
					MSCTool.log("自动登录成功");
					return;					
				}
			}else{
				MSCTool.log("token读取异常");
			}
		} catch (Exception e) {
			MSCTool.log("读取数据失败");
		}
		// Every path except a successful load ends here, replacing the shared user with an empty
		// one.
		MSCTool.mscUser = new MSCUser();
	}

	public void EXITUSER() {
		// id and password are left as they are.
		this.auth_token = "";
		this.isback = false;
		this.islogin = false;
		MSCTool.deleteClass(MSCUser.class);
		MSCTool.log("退出mscuser成功");
	}

	// 令牌与密码不写入日志
	@Override
	public String toString() {
		return "mscUser{" + "id='" + id + '\'' + ", islogin=" + islogin
				+ ", isback=" + isback + ", auth_token='***'"
				+ ", password='***'" + '}';
	}

	public void saveLogininfo() {
		try {
			MSCTool.saveObjectToFile(this);
			MSCTool.log("保存登录信息成功" + this.toString());
		} catch (Exception e) {
			e.printStackTrace();
			MSCTool.log("保存登录信息失败" + this.toString());
		}
	}

	public boolean initMSCUser(UserInterface user) {
		// user.getToken() must not return null, since isEmpty is called on it. An empty token leaves
		// token, id and login state unchanged.
		if(user.getToken().isEmpty()){
			return false;
		}
		this.auth_token = user.getToken();
		this.id = user.getId();
		this.islogin = true;
		// getToken is called a second time, so the object is saved and true returned only while
		// that call gives the same non-empty token.
		if (this.islogin()) {
			saveLogininfo();
			return this.islogin();
		}
		return false;
	}
	
	public void setAuth_token(String auth_token){
		this.auth_token = auth_token;
	}
	public String getAuth_key() {
		return getAuth_token();
	}
	public boolean islogin() {
		// Both the flag and a non-empty token are needed, so setIslogin(true) alone does not log a
		// user in.
		return islogin && getAuth_key().length()>0;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public void setIslogin(boolean islogin) {
		this.islogin = islogin;
	}
	public boolean isIsback() {
		return isback;
	}
	public void setIsback(boolean isback) {
		this.isback = isback;
	}
	public String getAuth_token() {
		return auth_token;
	}
}
