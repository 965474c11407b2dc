package runtime;

/** One config flag's local default: its key and value. */
public final class StaticConfig {
  public final String key;
  public final Object value;

  public StaticConfig(String key, Object value) {
    this.key = key;
    this.value = value;
  }
}
