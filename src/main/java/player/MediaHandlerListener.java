package player;

/** Told by MediaHandler about the subtitle samples it parsed. */
public interface MediaHandlerListener {
}
