/*
 * Builds a query-style string by appending key=value pairs, each prefixed with &, so
 * appendStringParam("a","x").appendIntParam("n",2) gives &a=x&n=2; values are appended as given,
 * without encoding.
 */
package cms.core;

public class ParamBuilder {
    private StringBuilder sb;

    public ParamBuilder() {
        this.sb = new StringBuilder();
    }

    public ParamBuilder appendStringParam(String key, String value) {
        sb.append("&").append(key).append("=").append(value);
        return this;
    }

    public ParamBuilder appendIntParam(String key, int value) {
        sb.append("&").append(key).append("=").append(value);
        return this;
    }

    @Override
    public String toString() {
        return sb.toString();
    }
}
