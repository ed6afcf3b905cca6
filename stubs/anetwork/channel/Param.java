package anetwork.channel;

/** Stand-in for Taobao ANet: one query parameter. */
public interface Param {
    String getKey();

    String getValue();
}
