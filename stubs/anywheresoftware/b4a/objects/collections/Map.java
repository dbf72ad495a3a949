// Stands in for the B4A runtime library: the Map type of the modules.
package anywheresoftware.b4a.objects.collections;

/**
 * Usable before Initialize here, unlike the B4A Map, which throws until it is initialized.
 */
public class Map extends java.util.LinkedHashMap<Object, Object> {

    public void Initialize() {
        clear();
    }

    public Object Put(Object key, Object value) {
        return put(key, value);
    }
}
