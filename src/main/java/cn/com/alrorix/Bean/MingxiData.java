/*
 * Wraps a single MingxiList under the field data, and nothing else.
 */
package cn.com.alrorix.Bean;

public class MingxiData {
    private MingxiList data;

    public void setData(MingxiList data) {
        this.data = data;
    }

    public MingxiList getData() {
        return data;
    }
}
