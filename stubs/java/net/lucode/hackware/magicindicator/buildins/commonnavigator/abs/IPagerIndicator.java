// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): a small working replacement written for this project.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * Indicator drawn under the titles; the app supplies none (getIndicator returns null).
 */
public interface IPagerIndicator {
}
