/*
 * Holds a flat set of values (type, typeval, ju_cost, the other ju_ fields and createju_type),
 * each reached through a plain getter and setter. No setter validates, converts or derives
 * anything. Nothing is set at construction, so every String reads back null and typeval reads back
 * 0 until its setter runs.
 */
package cn.com.alrorix.im;

public class JCEntity {
    private String type;
    /**
     * typeval is a primitive int, so a caller cannot tell an unset value from an explicit 0.
     */
    private int typeval;
    private String ju_cost;

    public String getJu_cost() {
        return ju_cost;
    }

    public void setJu_cost(String ju_cost) {
        this.ju_cost = ju_cost;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeval(int typeval) {
        this.typeval = typeval;
    }

    private String ju_id;

    public void setJu_id(String ju_id) {
        this.ju_id = ju_id;
    }

    public void setJu_name(String ju_name) {
        this.ju_name = ju_name;
    }

    public void setJu_user_num(String ju_user_num) {
        this.ju_user_num = ju_user_num;
    }

    public void setJu_type(String ju_type) {
        this.ju_type = ju_type;
    }

    public void setCreateju_type(String createju_type) {
        this.createju_type = createju_type;
    }

    private String ju_name;
    private String ju_user_num;
    private String ju_type;
    private String createju_type;

    public String getType() {
        return type;
    }

    public int getTypeval() {
        return typeval;
    }

    public String getJu_id() {
        return ju_id;
    }

    public String getJu_name() {
        return ju_name;
    }

    public String getJu_user_num() {
        return ju_user_num;
    }

    public String getJu_type() {
        return ju_type;
    }

    public String getCreateju_type() {
        return createju_type;
    }
}
