package rules;

/**
 * A screen that shows the rules pager.
 */
public interface RulePageHost {
}
