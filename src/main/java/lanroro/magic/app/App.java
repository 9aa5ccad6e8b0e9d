/*
 * Declares the application class, which inherits all behavior from LockerApplication and adds
 * nothing of its own.
 */
package lanroro.magic.app;

import app.locker.overlay.LockerApplication;

public class App extends LockerApplication {}
