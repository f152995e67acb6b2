// Compile-only stand-in for a library internal that RunnableDispatcher names; no job reaches it.
package modal;

import shared.FiamDisplay;

public class ModalFiam extends FiamDisplay {
}
