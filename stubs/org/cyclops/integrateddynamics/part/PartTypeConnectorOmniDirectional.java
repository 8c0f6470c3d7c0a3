/* Stand-in for the host's PartTypeConnectorOmniDirectional: only the members this mod calls. */
package org.cyclops.integrateddynamics.part;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.cyclops.integrateddynamics.api.part.IPartState;
import org.cyclops.integrateddynamics.api.part.IPartType;
import org.cyclops.integrateddynamics.api.part.PartPos;

public class PartTypeConnectorOmniDirectional implements IPartType<PartTypeConnectorOmniDirectional, PartTypeConnectorOmniDirectional.State> {
    public static final LoadedGroups LOADED_GROUPS = new LoadedGroups();

    /** Connector positions per loaded group id. */
    public static class LoadedGroups {
        private final Map<Integer, Set<PartPos>> groups = new HashMap<>();

        public Set<PartPos> getPositions(int groupId) {
            return groups.getOrDefault(groupId, Set.of());
        }

        public void addPosition(int groupId, PartPos pos) {
            groups.computeIfAbsent(groupId, id -> new LinkedHashSet<>()).add(pos);
        }

        public void removePosition(int groupId, PartPos pos) {
            Set<PartPos> positions = groups.get(groupId);
            if (positions != null) {
                positions.remove(pos);
            }
        }
    }

    public static class State implements IPartState<PartTypeConnectorOmniDirectional> {
        private boolean enabled;
        private int groupId = -1;

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean hasConnectorId() {
            return groupId >= 0;
        }

        public int getGroupId() {
            return groupId;
        }

        public void setGroupId(int groupId) {
            this.groupId = groupId;
        }
    }
}
