/*
 * Callback for events described by an id and a type, with an accompanying data object.
 */
package unnamed;

public interface Listener {

	void onEvent(int id, int type, Object data);
}
