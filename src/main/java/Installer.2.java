import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeFunction;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.optimizer.OptRuntime;

/**
 * One class serves as both the top-level script and every nested function. Each instance is told
 * apart by the id given to its constructor, and the per-id bodies live in the _cN methods.
 */
public class Installer extends NativeFunction implements Script {
  /**
   * Every nested function points back to the script instance that created it. _c1 goes through
   * this link to reach the _dtN slots.
   */
  private Installer _dcp;
  /**
   * Each slot holds the exact function object a name should resolve to. The direct-call path
   * applies only when the looked-up function is identical to the slot's object.
   */
  private Installer _dt0;
  private Installer _dt1;
  private Installer _dt2;
  private Installer _dt3;
  private Installer _dt4;
  private Installer _dt5;
  private Installer _dt6;
  private Installer _dt7;
  private Installer _dt8;
  private Installer _dt9;
  private Installer _dt10;
  
  private static Object _c0(Installer enclosingFn_, Context cx, 
      Scriptable scope, Scriptable thisObj, Object[] args) {
    // Declares the script's top-level names in scope before any of the assignments below run.
    ScriptRuntime.initScript(enclosingFn_, thisObj, cx, scope, false);

    Installer fn;

    Installer enclosingFn0 = enclosingFn_;

    // Type 1 binds each new function under its own name in scope, which is what the name lookups
    // in _c1 find. Functions that get no _dtN slot can only be called through the generic path.
    fn = new Installer(scope, cx, 1);
    fn._dcp = enclosingFn0;
    OptRuntime.initFunction(fn, 1, scope, cx);
    fn = new Installer(scope, cx, 2);
    fn._dcp = enclosingFn0;
    // The slot must be filled before main runs at the end of this method. An empty slot would
    // never equal the resolved function, so every call would fall back to the generic path.
    enclosingFn0._dt0 = fn;
    OptRuntime.initFunction(fn, 1, scope, cx);
    fn = new Installer(scope, cx, 3);
    fn._dcp = enclosingFn0;
    enclosingFn0._dt1 = fn;
    OptRuntime.initFunction(fn, 1, scope, cx);
    fn = new Installer(scope, cx, 4);
    fn._dcp = enclosingFn0;
    enclosingFn0._dt2 = fn;
    OptRuntime.initFunction(fn, 1, scope, cx);
    fn = new Installer(scope, cx, 5);
    fn._dcp = enclosingFn0;
    enclosingFn0._dt5 = fn;
    OptRuntime.initFunction(fn, 1, scope, cx);
    fn = new Installer(scope, cx, 6);
    fn._dcp = enclosingFn0;
    OptRuntime.initFunction(fn, 1, scope, cx);
    fn = new Installer(scope, cx, 7);
    fn._dcp = enclosingFn0;
    enclosingFn0._dt6 = fn;
    OptRuntime.initFunction(fn, 1, scope, cx);
    fn = new Installer(scope, cx, 8);
    fn._dcp = enclosingFn0;
    enclosingFn0._dt7 = fn;
    OptRuntime.initFunction(fn, 1, scope, cx);
    fn = new Installer(scope, cx, 9);
    fn._dcp = enclosingFn0;
    OptRuntime.initFunction(fn, 1, scope, cx);
    fn = new Installer(scope, cx, 10);
    fn._dcp = enclosingFn0;
    OptRuntime.initFunction(fn, 1, scope, cx);
    fn = new Installer(scope, cx, 11);
    fn._dcp = enclosingFn0;
    OptRuntime.initFunction(fn, 1, scope, cx);
    fn = new Installer(scope, cx, 12);
    fn._dcp = enclosingFn0;
    enclosingFn0._dt8 = fn;
    OptRuntime.initFunction(fn, 1, scope, cx);
    fn = new Installer(scope, cx, 13);
    fn._dcp = enclosingFn0;
    enclosingFn0._dt10 = fn;
    OptRuntime.initFunction(fn, 1, scope, cx);
    fn = new Installer(scope, cx, 14);
    fn._dcp = enclosingFn0;
    enclosingFn0._dt4 = fn;
    OptRuntime.initFunction(fn, 1, scope, cx);
    fn = new Installer(scope, cx, 15);
    fn._dcp = enclosingFn0;
    enclosingFn0._dt9 = fn;
    OptRuntime.initFunction(fn, 1, scope, cx);
    fn = new Installer(scope, cx, 16);
    fn._dcp = enclosingFn0;
    enclosingFn0._dt3 = fn;
    OptRuntime.initFunction(fn, 1, scope, cx);
    
    Object undefinedValue = Undefined.instance;
    // These globals must exist before main is called, because main and its helpers read them by
    // name. The folder names start as null and are filled in while main runs.
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "__debug"), Boolean.TRUE, cx, scope, "__debug");
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "_lib"), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Packages"), "com", cx), "myjavatools", cx), "lib", cx), cx, scope, "_lib");
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "_Files"), ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "_lib"), "Files", cx), cx, scope, "_Files");
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "_Tools"), ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "_lib"), "Tools", cx), cx, scope, "_Tools");
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "_out"), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "java"), "lang", cx), "System", cx), "out", cx), cx, scope, "_out");
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "_io"), ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "java"), "io", cx), cx, scope, "_io");
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "srcFolder"), null, cx, scope, "srcFolder");
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "trgFolder"), null, cx, scope, "trgFolder");
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "topFolder"), null, cx, scope, "topFolder");
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "sfsVersion"), null, cx, scope, "sfsVersion");
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "holdOnMsg"), "Please hold on while installing...", cx, scope, "holdOnMsg");
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "smartFoxType"), "SmartFoxServer PRO", cx, scope, "smartFoxType");
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "progressVoid"), " ", cx, scope, "progressVoid");
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "progressDone"), "=", cx, scope, "progressDone");
    // folders starts as an empty array.
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "folders"), OptRuntime.newArrayLiteral(
        ScriptRuntime.emptyArgs, null, 
            0, cx, scope), cx, scope, "folders");

    // The script's result is whatever main returns when called with no arguments.
    return OptRuntime.callName0("main", cx, scope);
  }
  
  private static Object _c1(Installer enclosingFn_, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
    // Names are resolved from the scope the function was created in, which is the scope where _c0
    // bound them.
    Scriptable parentScope = enclosingFn_.getParentScope();
    Function fn;
    Scriptable fnThis;
    Installer target;

    // Each call goes straight to the compiled body while the name still resolves to it
    fn = ScriptRuntime.getNameFunctionAndThis("signature", cx, parentScope);
    // Read this immediately after the lookup. It is a per-context stash that the next name or
    // property lookup overwrites.
    fnThis = ScriptRuntime.lastStoredScriptable(cx);
    target = enclosingFn_._dcp._dt0;
    if (fn == target) {
      // On the direct path, the function's own parent scope is passed as scope. On the generic
      // path, the caller's parentScope is passed instead.
      _c2(target, cx, target.getParentScope(), fnThis, ScriptRuntime.emptyArgs);
    } else {
      fn.call(cx, parentScope, fnThis, ScriptRuntime.emptyArgs);
    }

    fn = ScriptRuntime.getNameFunctionAndThis("loadConfig", cx, parentScope);
    fnThis = ScriptRuntime.lastStoredScriptable(cx);
    target = enclosingFn_._dcp._dt1;
    if (fn == target) {
      _c3(target, cx, target.getParentScope(), fnThis, ScriptRuntime.emptyArgs);
    } else {
      fn.call(cx, parentScope, fnThis, ScriptRuntime.emptyArgs);
    }

    Scriptable srcBinding = ScriptRuntime.bind(cx, parentScope, "srcFolder");
    fn = ScriptRuntime.getNameFunctionAndThis("getCurrentPath", cx, parentScope);
    fnThis = ScriptRuntime.lastStoredScriptable(cx);
    target = enclosingFn_._dcp._dt2;
    // The source folder is the current path with a trailing slash, for example /tmp/inst becomes
    // /tmp/inst/.
    ScriptRuntime.setName(srcBinding, ScriptRuntime.add(fn == target
        ? _c4(target, cx, target.getParentScope(), fnThis, ScriptRuntime.emptyArgs)
        : fn.call(cx, parentScope, fnThis, ScriptRuntime.emptyArgs), "/", cx), cx, parentScope, "srcFolder");
    Object srcFolder = ScriptRuntime.name(cx, parentScope, "srcFolder");
    if (srcFolder == null || srcFolder == Undefined.instance) {
      fn = ScriptRuntime.getNameFunctionAndThis("appDie", cx, parentScope);
      fnThis = ScriptRuntime.lastStoredScriptable(cx);
      target = enclosingFn_._dcp._dt3;
      if (fn == target) {
        // Both branches pass the same single message argument. The direct path just skips building
        // an argument array.
        _c16(target, cx, target.getParentScope(), fnThis, "Can't determine installer source folder. Installation aborted", 0.0, ScriptRuntime.emptyArgs);
      } else {
        fn.call(cx, parentScope, fnThis, new Object[]{"Can't determine installer source folder. Installation aborted"});
      }
    }

    fn = ScriptRuntime.getNameFunctionAndThis("writeln", cx, parentScope);
    fnThis = ScriptRuntime.lastStoredScriptable(cx);
    target = enclosingFn_._dcp._dt4;
    if (fn == target) {
      _c14(target, cx, target.getParentScope(), fnThis, ScriptRuntime.add("This program will install ", ScriptRuntime.name(cx, parentScope, "sfsVersion"), cx), 0.0, ScriptRuntime.emptyArgs);
    } else {
      fn.call(cx, parentScope, fnThis, new Object[]{ScriptRuntime.add("This program will install ", ScriptRuntime.name(cx, parentScope, "sfsVersion"), cx)});
    }

    fn = ScriptRuntime.getNameFunctionAndThis("writeln", cx, parentScope);
    fnThis = ScriptRuntime.lastStoredScriptable(cx);
    target = enclosingFn_._dcp._dt4;
    if (fn == target) {
      _c14(target, cx, target.getParentScope(), fnThis, "to a directory of your choice and configure it.\n", 0.0, ScriptRuntime.emptyArgs);
    } else {
      fn.call(cx, parentScope, fnThis, new Object[]{"to a directory of your choice and configure it.\n"});
    }

    fn = ScriptRuntime.getNameFunctionAndThis("writeln", cx, parentScope);
    fnThis = ScriptRuntime.lastStoredScriptable(cx);
    target = enclosingFn_._dcp._dt4;
    if (fn == target) {
      _c14(target, cx, target.getParentScope(), fnThis, "Please type the full path of the folder", 0.0, ScriptRuntime.emptyArgs);
    } else {
      fn.call(cx, parentScope, fnThis, new Object[]{"Please type the full path of the folder"});
    }

    fn = ScriptRuntime.getNameFunctionAndThis("writeln", cx, parentScope);
    fnThis = ScriptRuntime.lastStoredScriptable(cx);
    target = enclosingFn_._dcp._dt4;
    if (fn == target) {
      _c14(target, cx, target.getParentScope(), fnThis, "where SmartFoxServer should be installed.", 0.0, ScriptRuntime.emptyArgs);
    } else {
      fn.call(cx, parentScope, fnThis, new Object[]{"where SmartFoxServer should be installed."});
    }

    fn = ScriptRuntime.getNameFunctionAndThis("writeln", cx, parentScope);
    fnThis = ScriptRuntime.lastStoredScriptable(cx);
    target = enclosingFn_._dcp._dt4;
    if (fn == target) {
      _c14(target, cx, target.getParentScope(), fnThis, "Example: /home/userName \n", 0.0, ScriptRuntime.emptyArgs);
    } else {
      fn.call(cx, parentScope, fnThis, new Object[]{"Example: /home/userName \n"});
    }

    // getInput is always called through the generic name lookup, and its answer becomes the raw
    // target folder.
    ScriptRuntime.setName(ScriptRuntime.bind(cx, parentScope, "trgFolder"), OptRuntime.callName(new Object[]{"Installation folder > "}, "getInput", cx, parentScope), cx, parentScope, "trgFolder");
    // Make sure the target folder ends with a slash
    if (!ScriptRuntime.eq(OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, parentScope, "trgFolder"), "charAt", cx), ScriptRuntime.lastStoredScriptable(cx),
            OptRuntime.wrapDouble(ScriptRuntime.toNumber(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "trgFolder"), "length", cx)) - 1.0), cx, parentScope), "/")) {
      // For example, /home/userName becomes /home/userName/. An empty answer gives charAt(-1),
      // which is "", so the folder becomes just "/".
      ScriptRuntime.setName(ScriptRuntime.bind(cx, parentScope, "trgFolder"), ScriptRuntime.setName(ScriptRuntime.bind(cx, parentScope, "trgFolder"), ScriptRuntime.add(ScriptRuntime.name(cx, parentScope, "trgFolder"), "/", cx), cx, parentScope, "trgFolder"), cx, parentScope, "trgFolder");
    }

    // This must run after trgFolder has its trailing slash, so that later steps can simply append
    // paths to it.
    fn = ScriptRuntime.getNameFunctionAndThis("createInstallDir", cx, parentScope);
    fnThis = ScriptRuntime.lastStoredScriptable(cx);
    target = enclosingFn_._dcp._dt5;
    if (fn == target) {
      _c5(target, cx, target.getParentScope(), fnThis, ScriptRuntime.emptyArgs);
    } else {
      fn.call(cx, parentScope, fnThis, ScriptRuntime.emptyArgs);
    }

    // copyFiles is always reached through the generic lookup. It runs after the install folder is
    // created and before the wrapper is configured.
    OptRuntime.callName0("copyFiles", cx, parentScope);
    fn = ScriptRuntime.getNameFunctionAndThis("configureWrapper", cx, parentScope);
    fnThis = ScriptRuntime.lastStoredScriptable(cx);
    target = enclosingFn_._dcp._dt6;
    if (fn == target) {
      _c7(target, cx, target.getParentScope(), fnThis, ScriptRuntime.emptyArgs);
    } else {
      fn.call(cx, parentScope, fnThis, ScriptRuntime.emptyArgs);
    }

    fn = ScriptRuntime.getNameFunctionAndThis("setUpFilePermissions", cx, parentScope);
    fnThis = ScriptRuntime.lastStoredScriptable(cx);
    target = enclosingFn_._dcp._dt7;
    if (fn == target) {
      _c8(target, cx, target.getParentScope(), fnThis, ScriptRuntime.emptyArgs);
    } else {
      fn.call(cx, parentScope, fnThis, ScriptRuntime.emptyArgs);
    }

    fn = ScriptRuntime.getNameFunctionAndThis("writeln", cx, parentScope);
    fnThis = ScriptRuntime.lastStoredScriptable(cx);
    target = enclosingFn_._dcp._dt4;
    if (fn == target) {
      _c14(target, cx, target.getParentScope(), fnThis, "", 0.0, ScriptRuntime.emptyArgs);
    } else {
      fn.call(cx, parentScope, fnThis, new Object[]{""});
    }

    fn = ScriptRuntime.getNameFunctionAndThis("writeln", cx, parentScope);
    fnThis = ScriptRuntime.lastStoredScriptable(cx);
    target = enclosingFn_._dcp._dt4;
    if (fn == target) {
      _c14(target, cx, target.getParentScope(), fnThis, "SmartFoxServer was succesfully installed and configured.", 0.0, ScriptRuntime.emptyArgs);
    } else {
      fn.call(cx, parentScope, fnThis, new Object[]{"SmartFoxServer was succesfully installed and configured."});
    }

    fn = ScriptRuntime.getNameFunctionAndThis("writeln", cx, parentScope);
    fnThis = ScriptRuntime.lastStoredScriptable(cx);
    target = enclosingFn_._dcp._dt4;
    if (fn == target) {
      _c14(target, cx, target.getParentScope(), fnThis, "", 0.0, ScriptRuntime.emptyArgs);
    } else {
      fn.call(cx, parentScope, fnThis, new Object[]{""});
    }
    return Undefined.instance;
  }
  

  private final void _i1(Context cx, Scriptable scope) {
    // Registers this instance as a script function under the name main.
    initScriptFunction(cx, scope, "main");
  }
   
}
