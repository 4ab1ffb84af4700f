/*
 * Holds a logged-in user's fields and serializes them all, password included, to JSON with Gson.
 */
package wendu.dsbridge.data;

import com.google.gson.Gson;

/**
 * 登录用户信息，以 JSON 存入 x5_data，供网页经 UserInfo.getUserInfo 取用
 */
public class UserInfo {
    private String account;
    private String password;
    private String realName;
    private String deptId;
    private String deptName;
    private String readerNumber;
    private String userCode;
    private String userId;
    private String roles;
    /**
     * Boxed, so an unset sex stays null and a default Gson leaves it out of the JSON instead of
     * writing 0.
     */
    private Integer sex;
    private String userType;

    /**
     * The only getter; the other fields are written by setters and read only through toJSONString.
     */
    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setReaderNumber(String readerNumber) {
        this.readerNumber = readerNumber;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setRoles(String roles) {
        this.roles = roles;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    /**
     * Gson reads the private fields directly, so the JSON keys are the field names, e.g.
     * {"account":"a","realName":"b"}; any field left null is omitted.
     */
    public String toJSONString() {
        return new Gson().toJson(this);
    }
}
