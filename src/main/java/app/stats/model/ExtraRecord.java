package app.stats.model;

/**
 * Has no fields or methods.
 */
public class ExtraRecord {
}
