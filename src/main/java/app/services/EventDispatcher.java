/*
 * Contract for passing a network event on to a dispatcher.
 */
package app.services;

import network.Event;

public interface EventDispatcher {
   void dispatch(Event event) ;
}
