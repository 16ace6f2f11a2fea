// Stand-in for Epic Fight's EntityUI: the UI elements drawn over entities.
package yesman.epicfight.client.gui;

import java.util.ArrayList;
import java.util.List;

public abstract class EntityUI {
    public static final List<EntityUI> ENTITY_UI_LIST = new ArrayList<>(List.of(new HealthBar()));
}
