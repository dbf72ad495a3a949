// Stands in for the B4A runtime library: an intent as a module's sub receives it.
package anywheresoftware.b4a.objects;

import android.content.Intent;

/**
 * Holds only a package-private field here; the B4A runtime's IntentWrapper also has methods for
 * the intent's action and extras.
 */
public class IntentWrapper {
    Intent intent;
}
