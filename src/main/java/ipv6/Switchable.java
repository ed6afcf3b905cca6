/*
 * A single yes-or-no query that each switch implements.
 */
package ipv6;

/**
 * A config switch the IPv6 check consults.
 */
public interface Switchable {
    boolean isEnabled();
}
