/*
 * Application subclass for the FD template that swaps in its own screen factory, widget factory,
 * mediator and left menu manager. Each base create hook delegates to a protected FD-typed method
 * that builds the FD class with this application, so subclasses can override at the narrower type.
 */
package com.galbeto.sdk.tmpl.fd;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.manager.LeftMenuManager;
import com.galbeto.sdk.module.leftmenu.fd.LeftMenuManagerFD;
import com.galbeto.sdk.tmpl.fd.ui.ScreenFactoryFD;
import com.galbeto.sdk.tmpl.fd.ui.WidgetFactoryFD;
import com.galbeto.sdk.tmpl.fd.ui.FragmentMediator;
import com.galbeto.sdk.ui.ScreenFactory;
import com.galbeto.sdk.ui.WidgetFactory;

public class DatingApplicationFD extends DatingApplication {

    @Override
    protected ScreenFactory createScreenFactory() {
        return createFdScreenFactory();
    }

    @Override
    protected WidgetFactory createWidgetFactory() {
        return createFdWidgetFactory();
    }

    @Override
    protected com.galbeto.sdk.ui.FragmentMediator createMediator() {
        // Fully qualified because the simple name FragmentMediator refers to the FD package's
        // class imported above.
        return createFdMediator();
    }

    protected ScreenFactoryFD createFdScreenFactory() {
        return new ScreenFactoryFD(this);
    }

    /**
     * The return type is the FD mediator, which createMediator passes on as the base type.
     */
    protected FragmentMediator createFdMediator() {
        return new FragmentMediator(this);
    }

    protected WidgetFactoryFD createFdWidgetFactory() {
        return new WidgetFactoryFD(this);
    }

    @Override
    protected LeftMenuManager createLeftMenuManager() {
        return new LeftMenuManagerFD(this);
    }

}
