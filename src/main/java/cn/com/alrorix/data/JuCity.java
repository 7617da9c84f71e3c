/*
 * Plain holder for a city record: every field is a String with one unchecked setter and getter,
 * and unset fields read null.
 */
package cn.com.alrorix.data;

public class JuCity {
    private String id;
    private String ZM;
    private String name;
    private String pid;
    /**
     * ishot is kept as text, not a boolean or number, so callers must compare string values
     * themselves.
     */
    private String ishot;

    public void setId(String id) {
        this.id = id;
    }

    public void setZM(String ZM) {
        this.ZM = ZM;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setIshot(String ishot) {
        this.ishot = ishot;
    }

    public String getId() {
        return id;
    }

    public String getZM() {
        return ZM;
    }

    public String getName() {
        return name;
    }

    public String getPid() {
        return pid;
    }

    public String getIshot() {
        return ishot;
    }
}
