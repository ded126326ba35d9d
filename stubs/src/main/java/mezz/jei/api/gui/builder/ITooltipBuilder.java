// Stand-in for the host (JEI 19 API): collects the lines of a tooltip.
package mezz.jei.api.gui.builder;

import net.minecraft.network.chat.FormattedText;

public interface ITooltipBuilder {

    void add(FormattedText line);
}
