/*
 * Lets tests read and write a field by name through reflection, even a private one. It looks in
 * the object's class and then in each superclass in turn, so a field declared in a base class is
 * found too.
 */
package hello.j2416.hachinohe_ch.asn.ed.j1416p.sushimap2017;

import java.lang.reflect.Field;

/**
 * Reads and sets the private state that the games keep to themselves.
 */
final class Fields {

    static Object get(Object object, String name) {
        try {
            return field(object, name).get(object);
        } catch (IllegalAccessException e) {
            // Turns the checked exception into an AssertionError, so callers need no throws clause
            // and the test fails.
            throw new AssertionError(e);
        }
    }

    static void set(Object object, String name, Object value) {
        try {
            field(object, name).set(object, value);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    private static Field field(Object object, String name) {
        // The first class that declares the name wins, so a subclass field hides a field of the
        // same name higher up.
        for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        // Reached only when no class in the chain declares the name, which fails the calling test.
        throw new AssertionError("no field " + name + " in " + object.getClass());
    }
}
