/*
 * Carries one event over the Otto bus: receivers switch on the id and read the values by key from
 * data, which stays null until set.
 */
package cn.com.alrorix.data;

import java.util.Map;

/**
 * An Otto bus event: an id and its values.
 */
public class JuBusEvent {

    private int id;
    private Map<String, Object> data;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }
}
