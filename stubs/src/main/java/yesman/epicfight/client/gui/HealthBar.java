// Stand-in for Epic Fight's HealthBar: its own entity UI entry.
package yesman.epicfight.client.gui;

public class HealthBar extends EntityUI {
}
