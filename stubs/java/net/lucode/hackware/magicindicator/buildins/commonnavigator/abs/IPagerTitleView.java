// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): a small working replacement written for this project.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * A title in the strip, told when its page becomes or stops being the selected one.
 */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
