/*
 * Event value carried through EventBus: an integer id, two integer arguments and an optional
 * payload object, all public and mutable.
 */
package event.center;

public class BusEvent {

    public int id;
    public int arg1;
    public int arg2;
    public Object obj;
    private BusEvent(int id, int arg1, int arg2, Object obj) {
        this.id = id;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.obj = obj;
    }

    /**
     * Both factories leave arg1 and arg2 at zero; only createWithObject sets a payload.
     */
    public static BusEvent create(int eventId) {
        return new BusEvent(eventId, 0, 0, null);
    }

    public static BusEvent createWithObject(int eventId, Object obj) {
        return new BusEvent(eventId, 0, 0, obj);
    }

    /**
     * For create(7) this yields Event[id=7, arg1=0, arg2=0, obj=null; a non-null payload is
     * rendered with its own toString.
     */
    @Override
    public String toString() {
        String objStr;
        StringBuilder sb = new StringBuilder("Event[");
        sb.append("id=");
        sb.append(id);
        sb.append(", arg1=");
        sb.append(arg1);
        sb.append(", arg2=");
        sb.append(arg2);
        sb.append(", obj=");
        if (obj == null) {
            objStr = "null";
        } else {
            objStr = obj.toString();
        }
        sb.append(objStr);
        return sb.toString();
    }
}
