/*
 * Holds t, a String tid, an int code, msg and muid through plain accessors. code reads 0 when
 * never set, so an unset code cannot be told apart from an explicit 0.
 */
package cn.com.alrorix.im;

public class JMsgBackT104 {

    private int t;
    private String tid;
    private int code;
    private String msg;
    private String muid;

    public void setT(int t) {
        this.t = t;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMuid(String muid) {
        this.muid = muid;
    }

    public int getT() {
        return t;
    }

    public String getTid() {
        return tid;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getMuid() {
        return muid;
    }
}
