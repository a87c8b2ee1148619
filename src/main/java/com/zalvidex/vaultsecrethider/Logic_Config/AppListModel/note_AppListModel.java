/*
 * Pairs one note_VApp with a boolean flag through plain setters and getters; it holds no logic and
 * checks no input.
 */
package com.zalvidex.vaultsecrethider.Logic_Config.AppListModel;

public class note_AppListModel
{
    private note_VApp smartcalVApp;
    private  boolean isThere;

    public void setSmartcalVApp(note_VApp app)
    {
        smartcalVApp = app;
    }

    public void setThere(boolean is)
    {
        isThere = is;
    }

    public note_VApp getSmartcalVApp() {
        return smartcalVApp;
    }

    public boolean isThere() {
        return isThere;
    }



}
