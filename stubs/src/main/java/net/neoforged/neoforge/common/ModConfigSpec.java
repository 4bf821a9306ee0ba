// Stand-in for NeoForge's ModConfigSpec.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.List;

public class ModConfigSpec {
    private final List<IntValue> values;

    private ModConfigSpec(List<IntValue> values) { this.values = values; }

    // No config file is kept here, so loading gives every value its default.
    public void load() { values.forEach(value -> value.set(value.defaultValue)); }

    public static class Builder {
        private final List<IntValue> values = new ArrayList<>();

        /**
         * Both the comment and the translation key are ignored here.
         */
        public Builder comment(String comment) { return this; }

        public Builder translation(String key) { return this; }

        /**
         * min and max are ignored, so no range check is made as NeoForge does.
         */
        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            IntValue value = new IntValue(path, defaultValue);
            values.add(value);
            return value;
        }

        public ModConfigSpec build() { return new ModConfigSpec(values); }
    }

    public static class IntValue {
        public final String path;
        public final int defaultValue;
        private Integer value;

        IntValue(String path, int defaultValue) {
            this.path = path;
            this.defaultValue = defaultValue;
        }

        public Integer get() {
            if (value == null) throw new IllegalStateException("Cannot get config value before config is loaded: " + path);
            return value;
        }

        public void set(Integer value) { this.value = value; }
    }
}
