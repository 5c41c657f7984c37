// Stand-in for the TagKV pair of a fork of android-taggroup (me.gujun.android.taggroup; the served
// library has only TagGroup): one key and its value.
package me.gujun.android.taggroup;

public class TagKV {
    private String key;
    private String value;

    public TagKV(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() { return key; }

    public void setKey(String key) { this.key = key; }

    public String getValue() { return value; }

    public void setValue(String value) { this.value = value; }
}
