package duia.living.sdk.living.play.playerkit;

/**
 * The live room screen's views as its widgets get them; the live room screen (LivingActivity)
 * is not in this app, so nothing fills one yet.
 */
public class ViewBuilder {
}
