// Stand-in for the networking library's socket-connected API message (library not available here).
package tn.network.core.models.messages;

/** Pushed by the server right after it accepts a connection. */
public class SocketConnectedMessage {
}
