// Stand-in for the host (JEI 19 API): the helpers JEI hands to plugins.
package mezz.jei.api.helpers;

public interface IJeiHelpers {

    IGuiHelper getGuiHelper();
}
