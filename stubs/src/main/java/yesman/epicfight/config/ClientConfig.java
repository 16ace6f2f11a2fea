// Stand-in for Epic Fight's ClientConfig: client options.
package yesman.epicfight.config;

public class ClientConfig {
    public static boolean enableTargetEntityGuide = true;
}
