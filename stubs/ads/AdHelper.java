// Stand-in for the ads helper type of Yams.adHelper: the field is declared and never set or called.
package ads;

public final class AdHelper {
}
