// Stands in for the B4A runtime library: calls an object's public methods by name.
package anywheresoftware.b4j.object;

import java.lang.reflect.Method;

import anywheresoftware.b4a.BA;

public class JavaObject {
    private Object target;

    public void InitializeContext(BA ba) {
        target = ba.context;
    }

    public Object RunMethod(String name, Object[] args) throws Exception {
        for (Method m : target.getClass().getMethods()) {
            // Takes the first public method whose name and parameter count match, where B4A's
            // JavaObject also matches the argument types.
            if (m.getName().equals(name) && m.getParameterCount() == args.length) return m.invoke(target, args);
        }
        throw new NoSuchMethodException(name);
    }
}
