/*
 * Serves two roles, chosen by constructor. Built with four providers, it is an InstanceProvider
 * whose get() makes an EventDatabase. Built with a parent and an m_2, it is a chain of
 * name-to-ScriptValue scopes: resolve and isDefined walk up through parent, set writes only to
 * this scope, assign updates the nearest scope already holding the name, and evaluation passes
 * values to rules.g.
 */
package app.ui;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import di.InstanceProvider;
import eventstore.EventDatabase;
import eventstore.EventStoreSettings;
import eventstore.SchemaHelper;
import script.ControlSignal;
import script.ScriptValue;
import script.ValueList;
import time.TimeSource;

public final class VariableScope implements InstanceProvider {
    public final Object parent;
    public final Object rules;
    public final Object variables;
    public final Object locked;

    @Override
    public Object get() {
        // Valid only after the four-argument constructor; in a scope object, parent and rules are
        // not providers and these casts throw.
        TimeSource firstClock = (TimeSource) ((InstanceProvider) this.parent).get();
        TimeSource secondClock = (TimeSource) ((InstanceProvider) this.rules).get();
        EventStoreSettings settings = (EventStoreSettings) ((InstanceProvider) this.variables).get();
        SchemaHelper schemaHelper = (SchemaHelper) ((InstanceProvider) this.locked).get();
        return new EventDatabase(firstClock, secondClock, settings, schemaHelper);
    }

    public VariableScope(Object first, Object second, Object third, Object fourth) {
        this.parent = first;
        this.rules = second;
        this.variables = third;
        this.locked = fourth;
    }

    public VariableScope(VariableScope outer, androidx.appcompat.widget.m_2 m2) {
        variables = new HashMap();
        locked = new HashMap();
        this.parent = outer;
        this.rules = m2;
    }

    public VariableScope createChild() {
        // The child gets its own empty variables and locked maps but shares this scope's rules
        // object.
        return new VariableScope(this, (androidx.appcompat.widget.m_2) this.rules);
    }

    public ScriptValue applyRule(ScriptValue value) {
        return ((androidx.appcompat.widget.m_2) this.rules).g(this, value);
    }

    // Evaluates each entry in order and stops at the first control signal.
    public ScriptValue evaluateAll(ValueList list) {
        ScriptValue result = ScriptValue.NONE;
        // An empty list returns ScriptValue.NONE; otherwise the last value evaluated is returned.
        // For example, with three entries where the second yields a ControlSignal, that signal is
        // returned and the third is never evaluated.
        Iterator<Integer> iterator = list.indexes();
        while (iterator.hasNext()) {
            int index = iterator.next().intValue();
            result = ((androidx.appcompat.widget.m_2) this.rules).g(this, list.get(index));
            if (result instanceof ControlSignal) {
                break;
            }
        }
        return result;
    }

    public ScriptValue resolve(String string) {
        // A local entry hides one of the same name in any parent. An unknown name reaching the
        // outermost scope throws, with a message such as "x is not defined".
        if (((Map) this.variables).containsKey(string)) {
            return (ScriptValue) ((Map) this.variables).get(string);
        }
        VariableScope outer = (VariableScope) this.parent;
        if (outer == null) {
            throw new IllegalArgumentException(String.format("%s is not defined", string));
        }
        return outer.resolve(string);
    }

    // Stores the value in this scope unless the name is locked; null removes it.
    public void set(String string, ScriptValue object) {
        // A locked name is never changed or removed; the check looks only at this scope's locked
        // map, not at the parents'.
        if (((Map) locked).containsKey(string)) {
            return;
        }
        if (object == null) {
            ((Map) variables).remove(string);
            return;
        }
        ((Map) variables).put(string, object);
    }

    // Updates the enclosing scope that already defines the name, otherwise this one.
    public void assign(String string, ScriptValue object) {
        // Example: the parent defines x and the child does not, so assign("x", v) in the child
        // recurses to the parent and the child stays without x. If no scope defines x, it is
        // created here, and null removes the name from whichever scope it lands in.
        if (!((Map) variables).containsKey(string)) {
            VariableScope outer = (VariableScope) this.parent;
            if (outer != null && outer.isDefined(string)) {
                ((VariableScope)this.parent).assign(string, object);
                return;
            }
        }
        if (((Map) locked).containsKey(string)) {
            return;
        }
        if (object == null) {
            ((Map) variables).remove(string);
            return;
        }
        ((Map) variables).put(string, object);
    }

    public boolean isDefined(String string) {
        if (((Map) variables).containsKey(string)) {
            return true;
        }
        VariableScope outer = (VariableScope) this.parent;
        if (outer != null) {
            return outer.isDefined(string);
        }
        return false;
    }
}
