package statconfig;

/** Settings of a statistics helper; the video stat helper is built without any (null). */
public class StatConfig {
}
