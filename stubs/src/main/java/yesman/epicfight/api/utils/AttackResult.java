// Stand-in for Epic Fight's AttackResult: outcome and damage of an attack.
package yesman.epicfight.api.utils;

public record AttackResult(ResultType resultType, float damage) {
    public enum ResultType {
        SUCCESS, BLOCKED
    }
}
