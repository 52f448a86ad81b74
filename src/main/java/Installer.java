/*
 * Runs a console installer written as a script for the Rhino JavaScript engine: one class stands
 * for the top-level script and for each of its sixteen named functions, and the id given to the
 * constructor picks the body that call runs. The script body (_c0) creates every function object,
 * points each one's _dcp back at the script instance and caches most of them in that instance's
 * _dt fields. It then binds the shared globals and calls main. main (_c1) prints a banner, loads a
 * key=value config from the class path and asks for a target folder. It then creates that folder,
 * copies the listed entries into it, writes a wrapper config from a template and runs chmod. Every
 * call by name resolves the function first and calls the matching static body directly only when
 * the resolved object is the cached instance, so rebinding a global name reroutes the call.
 */
import org.mozilla.javascript.Context;
import org.mozilla.javascript.EcmaError;
import org.mozilla.javascript.EvaluatorException;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.FunctionNode;
import org.mozilla.javascript.JavaScriptException;
import org.mozilla.javascript.NativeFunction;
import org.mozilla.javascript.Node;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.optimizer.OptRuntime;

/**
 * One class serves as both the top-level script and every nested function. Each instance is told
 * apart by the id given to its constructor, and the per-id bodies live in the _cN methods.
 *
 * Script function object in which each _cN method holds a function body, _iN registers the
 * function under its script name, and _nN runs the body as a constructor.
 *
 * Each script function is a static body (_cN), a name registration (_iN) and, for some, a
 * constructor entry (_nN); _dcp and _dtN hold the function objects the bodies compare against.
 *
 * Holds the bodies of several script functions. Each "_cN" runs a body, each "_iN" registers its
 * script name, and each "_nN" runs the body for a `new` call. Before calling "write" or "writeln",
 * a body checks whether the resolved function is the same instance as "_dcp._dt10" or "_dcp._dt4".
 * If so it calls "_c13" or "_c14" directly; otherwise it makes a generic call. Both paths must
 * stay equivalent.
 */
public class Installer extends NativeFunction implements Script {

	/**
	 * Selects which body call runs and which answers the parameter getters give: 0 is the
	 * top-level script and 1 to 16 are the script functions built in _c0. It is set only in the
	 * constructors.
	 */
	private int _id;
	/**
	 * For each function object, the script instance (id 0) that created it in _c0; bodies reach
	 * the cached _dt functions through it. It stays null on the script instance itself.
	 */
	private Installer _dcp;
	/**
	 * Set only on the script instance: the signature function (id 2), compared by main before its
	 * direct call to _c2.
	 */
	private Installer _dt0;
	/**
	 * Script instance only: the loadConfig function (id 3), compared by main before calling _c3
	 * directly.
	 */
	private Installer _dt1;
	/**
	 * Script instance only: the getCurrentPath function (id 4), used by main to compute srcFolder.
	 */
	private Installer _dt2;
	/**
	 * Script instance only: the appDie function (id 16), compared before every direct _c16 call.
	 */
	private Installer _dt3;
	/**
	 * Script instance only: the writeln function (id 14), the most used target, compared before
	 * every direct _c14 call.
	 */
	private Installer _dt4;
	/**
	 * Script instance only: the createInstallDir function (id 5).
	 */
	private Installer _dt5;
	/**
	 * Script instance only: the configureWrapper function (id 7).
	 */
	private Installer _dt6;
	/**
	 * Script instance only: the setUpFilePermissions function (id 8).
	 */
	private Installer _dt7;
	/**
	 * Script instance only: the updateProgressBar function (id 12), used by copyFiles.
	 */
	private Installer _dt8;
	/**
	 * Script instance only: the trace function (id 15), used in the catch block of copyFiles.
	 */
	private Installer _dt9;
	/**
	 * Script instance only: the write function (id 13), compared by getInput, updateProgressBar
	 * and readFileInClasspath.
	 */
	private Installer _dt10;

	/**
	 * Builds one script function and registers it under its script name through the matching _iN.
	 * _c0 sets _dcp right after construction, before the function can be called.
	 */
	public Installer(Scriptable scope, Context cx, int id) {
		_id = id;
		switch (id) {
			case 2: _i2(cx, scope); break;
			case 3: _i3(cx, scope); break;
			case 4: _i4(cx, scope); break;
			case 5: _i5(cx, scope); break;
			case 6: _i6(cx, scope); break;
			case 7: _i7(cx, scope); break;
			case 8: _i8(cx, scope); break;
			case 9: _i9(cx, scope); break;
			case 10: _i10(cx, scope); break;
			case 11: _i11(cx, scope); break;
			case 12: _i12(cx, scope); break;
			case 13: _i13(cx, scope); break;
			case 14: _i14(cx, scope); break;
			case 15: _i15(cx, scope); break;
			case 16: _i16(cx, scope); break;
			// Id 1 reaches this branch and is registered as main, as is any id not listed above;
			// the id-0 script object comes from the no-argument constructor instead.
			default: _i1(cx, scope); break;
		}
	}

	/**
	 * Creates the top-level script object; id 0 makes call run _c0, and initScriptObject prepares
	 * it as a script rather than as a named function.
	 */
	public Installer() {
		_id = 0;
		initScriptObject();
	}

	public static void main(String[] args) {
		// Hands a fresh script object and the command-line arguments to Rhino's OptRuntime.main,
		// which runs it.
		OptRuntime.main(new Installer(), args);
	}

	public final Object exec(Context cx, Scriptable scope) {
		// Running the script is a call with the scope as both scope and this, and null arguments;
		// for id 0 this reaches _c0, which does not read args.
		return call(cx, scope, scope, null);
	}

	public final Object call(Context cx, Scriptable scope, Scriptable thisObj,
				   Object[] args)
	{
		// With no top call active, doTopCall sets one up and calls back into this method, so every
		// body below runs inside a top call.
		if (!ScriptRuntime.hasTopCall(cx)) {
			return ScriptRuntime.doTopCall(this, cx, scope, thisObj, args);
		}
		// Dispatch on _id. Ids 12 to 16 have their leading arguments unpacked into Object/double
		// pairs, with each missing argument passed as Undefined and 0.0 in the unused number slot;
		// writeln called with no arguments, for example, reaches _c14 with text Undefined.
		switch (_id) {
			case 1: return _c1(this, cx, scope, thisObj, args);
			case 2: return _c2(this, cx, scope, thisObj, args);
			case 3: return _c3(this, cx, scope, thisObj, args);
			case 4: return _c4(this, cx, scope, thisObj, args);
			case 5: return _c5(this, cx, scope, thisObj, args);
			case 6: return _c6(this, cx, scope, thisObj, args);
			case 7: return _c7(this, cx, scope, thisObj, args);
			case 8: return _c8(this, cx, scope, thisObj, args);
			case 9: return _c9(this, cx, scope, thisObj, args);
			case 10: return _c10(this, cx, scope, thisObj, args);
			case 11: return _c11(this, cx, scope, thisObj, args);
			case 12: return _c12(this, cx, scope, thisObj, (args.length > 0 ? args[0] : Undefined.instance), 0.0, (args.length > 1 ? args[1] : Undefined.instance), 0.0, (args.length > 2 ? args[2] : Undefined.instance), 0.0, args);
			case 13: return _c13(this, cx, scope, thisObj, (args.length > 0 ? args[0] : Undefined.instance), 0.0, args);
			case 14: return _c14(this, cx, scope, thisObj, (args.length > 0 ? args[0] : Undefined.instance), 0.0, args);
			case 15: return _c15(this, cx, scope, thisObj, (args.length > 0 ? args[0] : Undefined.instance), 0.0, args);
			case 16: return _c16(this, cx, scope, thisObj, (args.length > 0 ? args[0] : Undefined.instance), 0.0, args);
			// Id 0, and any id outside 1 to 16, runs the top-level script body.
			default: return _c0(this, cx, scope, thisObj, args);
		}
	}

	public int getLanguageVersion() {
		return Context.VERSION_DEFAULT;
	}

	/**
	 * Declared parameter count per function id: ids 9, 11, 13, 14, 15 and 16 take one, id 10 takes
	 * two, id 12 takes three and all others take none.
	 */
	public int getParamCount() {
		switch (_id) {
			case 0: return 0;
			case 1: return 0;
			case 2: return 0;
			case 3: return 0;
			case 4: return 0;
			case 5: return 0;
			case 6: return 0;
			case 7: return 0;
			case 8: return 0;
			case 9: return 1;
			case 10: return 2;
			case 11: return 1;
			case 12: return 3;
			case 13: return 1;
			case 14: return 1;
			case 15: return 1;
			case 16: return 1;
		}
		return 0;
	}

	/**
	 * Parameters plus local variables per id, parameters first, matching the names
	 * getParamOrVarName returns; for id 9 that is path plus six locals, 7 in all.
	 */
	public int getParamAndVarCount() {
		switch (_id) {
			case 0: return 0;
			case 1: return 0;
			case 2: return 0;
			case 3: return 5;
			case 4: return 2;
			case 5: return 2;
			case 6: return 5;
			case 7: return 4;
			case 8: return 2;
			case 9: return 7;
			case 10: return 3;
			case 11: return 4;
			case 12: return 5;
			case 13: return 1;
			case 14: return 1;
			case 15: return 1;
			case 16: return 1;
		}
		return 0;
	}

	/**
	 * Maps a slot index to a parameter or variable name. Index 0, and any index the inner switch
	 * does not list, falls through to the first name; for id 3, index 0 gives cfg and index 2
	 * gives cfg_version.
	 */
	public String getParamOrVarName(int index) {
		switch (_id) {
			case 0: return null;
			case 1: return null;
			case 2: return null;
			case 3: switch (index) { case 1: return "cfgData";
				case 2: return "cfg_version";
				case 3: return "cfg_folder";
				case 4: return "cfg_files"; }
				return "cfg";
			case 4: switch (index) { case 1: return "temp"; }
				return "file";
			case 5: switch (index) { case 1: return "b"; }
				return "f";
			case 6: switch (index) { case 1: return "ok";
				case 2: return "file";
				case 3: return "n";
				case 4: return "i"; }
				return "errors";
			case 7: switch (index) { case 1: return "cfgTemplate";
				case 2: return "cfgFile";
				case 3: return "ok"; }
				return "installPath";
			case 8: switch (index) { case 1: return "ok"; }
				return "installPath";
			case 9: switch (index) { case 1: return "is";
				case 2: return "fileData";
				case 3: return "bis";
				case 4: return "baos";
				case 5: return "read";
				case 6: return "byteData"; }
				return "path";
			case 10: switch (index) { case 1: return "fileData";
				case 2: return "ok"; }
				return "fullPath";
			case 11: switch (index) { case 1: return "isr";
				case 2: return "br";
				case 3: return "input"; }
				return "msg";
			case 12: switch (index) { case 1: return "curr";
				case 2: return "tot";
				case 3: return "temp";
				case 4: return "i"; }
				return "msg";
			case 13: return "msg";
			case 14: return "msg";
			case 15: return "msg";
			case 16: return "message";
		}
		return null;
	}

  
  /**
   * Top-level body: it creates all function objects before anything runs, so every name is bound
   * when main starts. Each object gets _dcp set to this script instance and, for most ids, is
   * cached in a _dt field that later call sites compare against; initFunction then binds it in
   * scope under its name.
   */
  private static Object _c0(Installer enclosingFn0, Context cx, 
      Scriptable scope, Scriptable thisObj, Object[] args) {
    // initScript declares the script's top-level names in scope before the function objects and
    // globals below are bound.
    ScriptRuntime.initScript(enclosingFn0, thisObj, cx, scope, false);

    Installer fn;

    // main (id 1) has no _dt entry, so it is reached only by name, as the last line of this body
    // does.
    fn = new Installer(scope, cx, 1);
    fn._dcp = enclosingFn0;
    OptRuntime.initFunction(fn, FunctionNode.FUNCTION_STATEMENT, scope, cx);
    fn = new Installer(scope, cx, 2);
    fn._dcp = enclosingFn0;
    enclosingFn0._dt0 = fn;
    OptRuntime.initFunction(fn, FunctionNode.FUNCTION_STATEMENT, scope, cx);
    fn = new Installer(scope, cx, 3);
    fn._dcp = enclosingFn0;
    enclosingFn0._dt1 = fn;
    OptRuntime.initFunction(fn, FunctionNode.FUNCTION_STATEMENT, scope, cx);
    fn = new Installer(scope, cx, 4);
    fn._dcp = enclosingFn0;
    enclosingFn0._dt2 = fn;
    OptRuntime.initFunction(fn, FunctionNode.FUNCTION_STATEMENT, scope, cx);
    fn = new Installer(scope, cx, 5);
    fn._dcp = enclosingFn0;
    enclosingFn0._dt5 = fn;
    OptRuntime.initFunction(fn, FunctionNode.FUNCTION_STATEMENT, scope, cx);
    // copyFiles (id 6), like readFileInClasspath, writeFile and getInput (ids 9 to 11), gets no
    // _dt entry; its callers reach it through a generic by-name call.
    fn = new Installer(scope, cx, 6);
    fn._dcp = enclosingFn0;
    OptRuntime.initFunction(fn, FunctionNode.FUNCTION_STATEMENT, scope, cx);
    fn = new Installer(scope, cx, 7);
    fn._dcp = enclosingFn0;
    enclosingFn0._dt6 = fn;
    OptRuntime.initFunction(fn, FunctionNode.FUNCTION_STATEMENT, scope, cx);
    fn = new Installer(scope, cx, 8);
    fn._dcp = enclosingFn0;
    enclosingFn0._dt7 = fn;
    OptRuntime.initFunction(fn, FunctionNode.FUNCTION_STATEMENT, scope, cx);
    fn = new Installer(scope, cx, 9);
    fn._dcp = enclosingFn0;
    OptRuntime.initFunction(fn, FunctionNode.FUNCTION_STATEMENT, scope, cx);
    fn = new Installer(scope, cx, 10);
    fn._dcp = enclosingFn0;
    OptRuntime.initFunction(fn, FunctionNode.FUNCTION_STATEMENT, scope, cx);
    fn = new Installer(scope, cx, 11);
    fn._dcp = enclosingFn0;
    OptRuntime.initFunction(fn, FunctionNode.FUNCTION_STATEMENT, scope, cx);
    fn = new Installer(scope, cx, 12);
    fn._dcp = enclosingFn0;
    enclosingFn0._dt8 = fn;
    OptRuntime.initFunction(fn, FunctionNode.FUNCTION_STATEMENT, scope, cx);
    fn = new Installer(scope, cx, 13);
    fn._dcp = enclosingFn0;
    enclosingFn0._dt10 = fn;
    OptRuntime.initFunction(fn, FunctionNode.FUNCTION_STATEMENT, scope, cx);
    fn = new Installer(scope, cx, 14);
    fn._dcp = enclosingFn0;
    enclosingFn0._dt4 = fn;
    OptRuntime.initFunction(fn, FunctionNode.FUNCTION_STATEMENT, scope, cx);
    fn = new Installer(scope, cx, 15);
    fn._dcp = enclosingFn0;
    enclosingFn0._dt9 = fn;
    OptRuntime.initFunction(fn, FunctionNode.FUNCTION_STATEMENT, scope, cx);
    fn = new Installer(scope, cx, 16);
    fn._dcp = enclosingFn0;
    enclosingFn0._dt3 = fn;
    OptRuntime.initFunction(fn, FunctionNode.FUNCTION_STATEMENT, scope, cx);
    
    // Debug flag read by trace; it is true here, so every trace message prints.
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "__debug"), Boolean.TRUE, cx, scope, "__debug");
    // _lib is a Java package reached through the Packages root; _Files and _Tools below are its
    // members, used for copying entries and running chmod.
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "_lib"), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Packages"), "com", cx), "myjavatools", cx), "lib", cx), cx, scope, "_lib");
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "_Files"), ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "_lib"), "Files", cx), cx, scope, "_Files");
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "_Tools"), ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "_lib"), "Tools", cx), cx, scope, "_Tools");
    // _out is java.lang.System.out, which write and writeln print through; _io is the java.io
    // package used to build File, stream, reader and writer objects.
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "_out"), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "java"), "lang", cx), "System", cx), "out", cx), cx, scope, "_out");
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "_io"), ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "java"), "io", cx), cx, scope, "_io");
    // srcFolder, trgFolder, topFolder and sfsVersion start as null; main and loadConfig fill them
    // before any step reads them.
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "srcFolder"), null, cx, scope, "srcFolder");
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "trgFolder"), null, cx, scope, "trgFolder");
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "topFolder"), null, cx, scope, "topFolder");
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "sfsVersion"), null, cx, scope, "sfsVersion");
    // Label printed in front of every progress bar that copyFiles draws.
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "holdOnMsg"), "Please hold on while installing...", cx, scope, "holdOnMsg");
    // Value that configureWrapper substitutes for the second placeholder in the wrapper template.
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "smartFoxType"), "SmartFoxServer PRO", cx, scope, "smartFoxType");
    // Cells of the progress bar: progressVoid marks a pending step and progressDone a finished
    // one, each one character wide.
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "progressVoid"), " ", cx, scope, "progressVoid");
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "progressDone"), "=", cx, scope, "progressDone");
    // Starts empty and is replaced by the FILES list from loadConfig; copyFiles walks it.
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "folders"), OptRuntime.newArrayLiteral(
        ScriptRuntime.emptyArgs, null, 
            0, cx, scope), cx, scope, "folders");

    // The script's result is main's return value.
    return OptRuntime.callName0("main", cx, scope);
  }
  
  /**
   * main runs the install steps in a fixed order because each step reads globals set by an earlier
   * one: loadConfig sets topFolder, sfsVersion and folders, the prompt sets trgFolder, and
   * createInstallDir, copyFiles, configureWrapper and setUpFilePermissions build paths from them.
   * Names are looked up in this function's parent scope, the script scope.
   */
  private static Object _c1(Installer enclosingFn_, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
    Scriptable parentScope = enclosingFn_.getParentScope();
    Function fn;
    Scriptable fnThis;
    Installer target;

    // Each call goes straight to the compiled body while the name still resolves to it
    fn = ScriptRuntime.getNameFunctionAndThis("signature", cx, parentScope);
    // lastStoredScriptable returns the this object that getNameFunctionAndThis found with the
    // function, so it must be read before the next lookup replaces it.
    fnThis = ScriptRuntime.lastStoredScriptable(cx);
    target = enclosingFn_._dcp._dt0;
    if (fn == target) {
      // The direct path passes the target's own parent scope, the scope its body expects to look
      // names up in.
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

    // The srcFolder binding is taken before getCurrentPath runs; the returned path gets a trailing
    // slash, so /opt/inst becomes /opt/inst/.
    Scriptable srcBinding = ScriptRuntime.bind(cx, parentScope, "srcFolder");
    fn = ScriptRuntime.getNameFunctionAndThis("getCurrentPath", cx, parentScope);
    fnThis = ScriptRuntime.lastStoredScriptable(cx);
    target = enclosingFn_._dcp._dt2;
    ScriptRuntime.setName(srcBinding, ScriptRuntime.add(fn == target
        ? _c4(target, cx, target.getParentScope(), fnThis, ScriptRuntime.emptyArgs)
        : fn.call(cx, parentScope, fnThis, ScriptRuntime.emptyArgs), "/", cx), cx, parentScope, "srcFolder");
    Object srcFolder = ScriptRuntime.name(cx, parentScope, "srcFolder");
    if (srcFolder == null || srcFolder == Undefined.instance) {
      fn = ScriptRuntime.getNameFunctionAndThis("appDie", cx, parentScope);
      fnThis = ScriptRuntime.lastStoredScriptable(cx);
      target = enclosingFn_._dcp._dt3;
      if (fn == target) {
        _c16(target, cx, target.getParentScope(), fnThis, "Can't determine installer source folder. Installation aborted", 0.0, ScriptRuntime.emptyArgs);
      } else {
        fn.call(cx, parentScope, fnThis, new Object[]{"Can't determine installer source folder. Installation aborted"});
      }
    }

    fn = ScriptRuntime.getNameFunctionAndThis("writeln", cx, parentScope);
    fnThis = ScriptRuntime.lastStoredScriptable(cx);
    target = enclosingFn_._dcp._dt4;
    if (fn == target) {
      // The heading includes sfsVersion, so it has to follow the loadConfig call above.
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

    // getInput returns the first non-empty line typed, or Undefined if reading fails.
    ScriptRuntime.setName(ScriptRuntime.bind(cx, parentScope, "trgFolder"), OptRuntime.callName(new Object[]{"Installation folder > "}, "getInput", cx, parentScope), cx, parentScope, "trgFolder");
    // Make sure the target folder ends with a slash
    if (!ScriptRuntime.eq(OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, parentScope, "trgFolder"), "charAt", cx), ScriptRuntime.lastStoredScriptable(cx),
            OptRuntime.wrapDouble(ScriptRuntime.toNumber(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "trgFolder"), "length", cx)) - 1.0), cx, parentScope), "/")) {
      // Compares the character at index length - 1 with a slash: /home/u becomes /home/u/ while
      // /home/u/ is kept, so later concatenation with topFolder yields a single separator.
      ScriptRuntime.setName(ScriptRuntime.bind(cx, parentScope, "trgFolder"), ScriptRuntime.setName(ScriptRuntime.bind(cx, parentScope, "trgFolder"), ScriptRuntime.add(ScriptRuntime.name(cx, parentScope, "trgFolder"), "/", cx), cx, parentScope, "trgFolder"), cx, parentScope, "trgFolder");
    }

    // createInstallDir builds its path from trgFolder and topFolder, both set above.
    fn = ScriptRuntime.getNameFunctionAndThis("createInstallDir", cx, parentScope);
    fnThis = ScriptRuntime.lastStoredScriptable(cx);
    target = enclosingFn_._dcp._dt5;
    if (fn == target) {
      _c5(target, cx, target.getParentScope(), fnThis, ScriptRuntime.emptyArgs);
    } else {
      fn.call(cx, parentScope, fnThis, ScriptRuntime.emptyArgs);
    }

    // copyFiles has no cached instance, so it is called only by name.
    OptRuntime.callName0("copyFiles", cx, parentScope);
    // configureWrapper writes wrapper.conf below the install path, so it follows the copy step.
    fn = ScriptRuntime.getNameFunctionAndThis("configureWrapper", cx, parentScope);
    fnThis = ScriptRuntime.lastStoredScriptable(cx);
    target = enclosingFn_._dcp._dt6;
    if (fn == target) {
      _c7(target, cx, target.getParentScope(), fnThis, ScriptRuntime.emptyArgs);
    } else {
      fn.call(cx, parentScope, fnThis, ScriptRuntime.emptyArgs);
    }

    // Permissions are set last, after the copy and the configuration file are in place.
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
      // Framed by the empty writeln calls before and after it, so the message stands on its own
      // line.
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
    // Failures reported through the script's own appDie end the process instead of returning here.
    return Undefined.instance;
  }
  

  /**
   * Registers id 1 under the name main, which _c0 calls as its last step.
   */
  private final void _i1(Context cx, Scriptable scope) {
    initScriptFunction(cx, scope, "main");
  }
   

	// Prints the installer banner; each writeln is called directly when the name resolves to the script's own function
	private static Object _c2(Installer function , Context cx, Scriptable scope, Scriptable thisObj, Object[] args){
		// The "\n" argument plus writeln's own line break gives two line breaks before the frame.
		Function functionReference_0 = ScriptRuntime.getNameFunctionAndThis("writeln", cx, scope);
		//this object for function reference
		Scriptable thisForF0 = ScriptRuntime.lastStoredScriptable(cx);
		//reference to inner function
		Installer functionConstObj0 = function._dcp._dt4;
		// writeln is resolved again before every line, so a rebinding of the name takes effect
		// between lines. Only the exact function object function._dcp._dt4 takes the direct path.
		if(functionReference_0 == functionConstObj0){
			 _c14(functionConstObj0,  cx, functionConstObj0.getParentScope(),thisForF0, "\n", 0, ScriptRuntime.emptyArgs );
		}else{
			functionReference_0.call(cx, scope, thisForF0, new Object[]{"\n"} ) ;
		}

		Function functionReference_1 = ScriptRuntime.getNameFunctionAndThis("writeln", cx, scope);
		//this object for function reference
		Scriptable thisForF1 = ScriptRuntime.lastStoredScriptable(cx);
		//reference to inner function
		Installer functionConstObj1 = function._dcp._dt4;
		if(functionReference_1 == functionConstObj1){
			 // Every frame line has the same width, so the + borders line up in the console.
			 _c14(functionConstObj1,  cx, functionConstObj1.getParentScope(),thisForF1, "+-----------------------------------------------+", 0, ScriptRuntime.emptyArgs );
		}else{
			functionReference_1.call(cx, scope, thisForF1, new Object[]{"+-----------------------------------------------+"} ) ;
		}

		Function functionReference_2 = ScriptRuntime.getNameFunctionAndThis("writeln", cx, scope);
		//this object for function reference
		Scriptable thisForF2 = ScriptRuntime.lastStoredScriptable(cx);
		//reference to inner function
		Installer functionConstObj2 = function._dcp._dt4;
		if(functionReference_2 == functionConstObj2){
			 _c14(functionConstObj2,  cx, functionConstObj2.getParentScope(),thisForF2, "+                                               +", 0, ScriptRuntime.emptyArgs );
		}else{
			functionReference_2.call(cx, scope, thisForF2, new Object[]{"+                                               +"} ) ;
		}

		Function functionReference_3 = ScriptRuntime.getNameFunctionAndThis("writeln", cx, scope);
		//this object for function reference
		Scriptable thisForF3 = ScriptRuntime.lastStoredScriptable(cx);
		//reference to inner function
		Installer functionConstObj3 = function._dcp._dt4;
		if(functionReference_3 == functionConstObj3){
			 _c14(functionConstObj3,  cx, functionConstObj3.getParentScope(),thisForF3, "+ SmartFoxServer :: Linux Simple Installer      +", 0, ScriptRuntime.emptyArgs );
		}else{
			functionReference_3.call(cx, scope, thisForF3, new Object[]{"+ SmartFoxServer :: Linux Simple Installer      +"} ) ;
		}

		Function functionReference_4 = ScriptRuntime.getNameFunctionAndThis("writeln", cx, scope);
		//this object for function reference
		Scriptable thisForF4 = ScriptRuntime.lastStoredScriptable(cx);
		//reference to inner function
		Installer functionConstObj4 = function._dcp._dt4;
		if(functionReference_4 == functionConstObj4){
			 _c14(functionConstObj4,  cx, functionConstObj4.getParentScope(),thisForF4, "+ version 1.2.0 -- (c) 2004 -2006 Acme Studio   +", 0, ScriptRuntime.emptyArgs );
		}else{
			functionReference_4.call(cx, scope, thisForF4, new Object[]{"+ version 1.2.0 -- (c) 2004 -2006 Acme Studio   +"} ) ;
		}

		Function functionReference_5 = ScriptRuntime.getNameFunctionAndThis("writeln", cx, scope);
		//this object for function reference
		Scriptable thisForF5 = ScriptRuntime.lastStoredScriptable(cx);
		//reference to inner function
		Installer functionConstObj5 = function._dcp._dt4;
		if(functionReference_5 == functionConstObj5){
			 _c14(functionConstObj5,  cx, functionConstObj5.getParentScope(),thisForF5, "+                                               +", 0, ScriptRuntime.emptyArgs );
		}else{
			functionReference_5.call(cx, scope, thisForF5, new Object[]{"+                                               +"} ) ;
		}

		Function functionReference_6 = ScriptRuntime.getNameFunctionAndThis("writeln", cx, scope);
		//this object for function reference
		Scriptable thisForF6 = ScriptRuntime.lastStoredScriptable(cx);
		//reference to inner function
		Installer functionConstObj6 = function._dcp._dt4;
		if(functionReference_6 == functionConstObj6){
			 _c14(functionConstObj6,  cx, functionConstObj6.getParentScope(),thisForF6, "+-----------------------------------------------+", 0, ScriptRuntime.emptyArgs );
		}else{
			functionReference_6.call(cx, scope, thisForF6, new Object[]{"+-----------------------------------------------+"} ) ;
		}

		Function functionReference_7 = ScriptRuntime.getNameFunctionAndThis("writeln", cx, scope);
		//this object for function reference
		Scriptable thisForF7 = ScriptRuntime.lastStoredScriptable(cx);
		//reference to inner function
		Installer functionConstObj7 = function._dcp._dt4;
		if(functionReference_7 == functionConstObj7){
			 // An empty string prints just the line break, closing the banner with a blank line.
			 _c14(functionConstObj7,  cx, functionConstObj7.getParentScope(),thisForF7, "", 0, ScriptRuntime.emptyArgs );
		}else{
			functionReference_7.call(cx, scope, thisForF7, new Object[]{""} ) ;
		}

		return Undefined.instance;
	}

	private final void _i2(Context cx, Scriptable scope){
		// Registers id 2 as signature, the name main looks up first.
		this.initScriptFunction(cx, scope, "signature");
	}

	/**
	 * new signature(): a fresh object from createObject becomes this for the body, and it is
	 * returned unless the body returns a Scriptable other than Undefined; _c2 returns Undefined,
	 * so the new object comes back.
	 */
	private static Object _n2(Installer function , Context cx, Scriptable scope, Scriptable thisObj, Object[] args){
		Scriptable newObj = function.createObject(cx, scope);
		Object result = _c2(function, cx, scope, newObj, args);
		return (result instanceof Scriptable && result != Undefined.instance ? result: newObj);
	}

	// Reads installer.cfg and sets topFolder, sfsVersion and folders from its first three lines
	private static Object _c3(Installer function , Context cx, Scriptable scope, Scriptable thisObj, Object[] args){
		// The file is read from the class path, so it ships with the installer; a missing resource
		// yields null from the script's readFileInClasspath.
		Object fileContent = OptRuntime.callName(new Object[]{"installer.cfg"}, "readFileInClasspath", cx, scope);
		// With the script's own appDie in place the process ends here, so the parsing below runs
		// only on loaded content.
		if(fileContent == null || fileContent == Undefined.instance){
			Function functionReference_1 = ScriptRuntime.getNameFunctionAndThis("appDie", cx, scope);
			//this object for function reference
			Scriptable thisForF1 = ScriptRuntime.lastStoredScriptable(cx);
			//reference to inner function
			Installer functionConstObj1 = function._dcp._dt3;
			if(functionReference_1 == functionConstObj1){
				 _c16(functionConstObj1,  cx, functionConstObj1.getParentScope(),thisForF1, "Can't load installer config file. Installation aborted!", 0, ScriptRuntime.emptyArgs );
			}else{
				functionReference_1.call(cx, scope, thisForF1, new Object[]{"Can't load installer config file. Installation aborted!"} ) ;
			}
		}
		Object lines = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(OptRuntime.callName(new Object[]{ fileContent }, "String", cx, scope), "split", cx), ScriptRuntime.lastStoredScriptable(cx), "\n", cx, scope);
		Object firstPair = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectIndex(lines, 0, cx), "split", cx), ScriptRuntime.lastStoredScriptable(cx), "=", cx, scope);
		Object secondPair = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectIndex(lines, 1, cx), "split", cx), ScriptRuntime.lastStoredScriptable(cx), "=", cx, scope);
		Object thirdPair = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectIndex(lines, 2, cx), "split", cx), ScriptRuntime.lastStoredScriptable(cx), "=", cx, scope);
		// key/value map built from the KEY=VALUE lines
		Scriptable config = OptRuntime.newArrayLiteral(ScriptRuntime.emptyArgs, null,0, cx, scope);
		// Keys come from the file, so the three lines may appear in any order; a line
		// TOP_FOLDER=app stores app under TOP_FOLDER. A line without = leaves its value undefined,
		// and lines after the third are never read.
		ScriptRuntime.setObjectElem(config, ScriptRuntime.getObjectIndex(firstPair, 0, cx), ScriptRuntime.getObjectIndex(firstPair, 1, cx), cx );
		ScriptRuntime.setObjectElem(config, ScriptRuntime.getObjectIndex(secondPair, 0, cx), ScriptRuntime.getObjectIndex(secondPair, 1, cx), cx );
		ScriptRuntime.setObjectElem(config, ScriptRuntime.getObjectIndex(thirdPair, 0, cx), ScriptRuntime.getObjectIndex(thirdPair, 1, cx), cx );
		// topFolder is the folder created under trgFolder; sfsVersion is shown only in main's
		// heading.
		ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "topFolder"), ScriptRuntime.getObjectElem(config, "TOP_FOLDER", cx), cx, scope, "topFolder");
		ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "sfsVersion"), ScriptRuntime.getObjectElem(config, "SFS_VERSION", cx), cx, scope, "sfsVersion");
		Function functionReference_29 = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectElem(config, "FILES", cx), "split", cx);
		//this object for function reference
		Scriptable thisForF29 = ScriptRuntime.lastStoredScriptable(cx);
		// FILES is a comma-separated list; a,b,c becomes a three-entry array that copyFiles walks
		// as folders.
		Object fileList = OptRuntime.call1(functionReference_29, thisForF29, ",", cx, scope);
		ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "folders"), fileList, cx, scope, "folders");
		return Undefined.instance;
	}

	private final void _i3(Context cx, Scriptable scope){
		// Registers id 3 as loadConfig.
		this.initScriptFunction(cx, scope, "loadConfig");
	}

	/**
	 * new loadConfig(): the created object is the result, since _c3 returns Undefined rather than
	 * a Scriptable.
	 */
	private static Object _n3(Installer function , Context cx, Scriptable scope, Scriptable thisObj, Object[] args){
		Scriptable newObj = function.createObject(cx, scope);
		Object result = _c3(function, cx, scope, newObj, args);
		return (result instanceof Scriptable && result != Undefined.instance ? result: newObj);
	}

	// Returns the parent folder of the absolute working directory
	private static Object _c4(Installer function , Context cx, Scriptable scope, Scriptable thisObj, Object[] args){
		// new File("./") normalizes to ".", so its absolute path ends in a "." segment, such as
		// /opt/inst/. for a working directory of /opt/inst.
		Scriptable currentDir = ScriptRuntime.newObject(ScriptRuntime.getObjectProp( ScriptRuntime.name(cx,scope,"_io"), "File", cx), cx, scope, new Object[]{"./"});
		Scriptable absoluteDir = ScriptRuntime.newObject(ScriptRuntime.getObjectProp( ScriptRuntime.name(cx,scope,"_io"), "File", cx), cx, scope, new Object[]{OptRuntime.callProp0(currentDir, "getAbsolutePath", cx, scope)});
		// getParent drops that final "." segment, so the result is the working directory itself,
		// /opt/inst in the example, as a Java string.
		return OptRuntime.callProp0(absoluteDir, "getParent", cx, scope);
	}

	private final void _i4(Context cx, Scriptable scope){
		// Registers id 4 as getCurrentPath.
		this.initScriptFunction(cx, scope, "getCurrentPath");
	}

	/**
	 * new getCurrentPath(): a Java string result is not a Scriptable, so the new object is
	 * returned instead.
	 */
	private static Object _n4(Installer function , Context cx, Scriptable scope, Scriptable thisObj, Object[] args){
		Scriptable newObj = function.createObject(cx, scope);
		Object result = _c4(function, cx, scope, newObj, args);
		return (result instanceof Scriptable && result != Undefined.instance ? result: newObj);
	}

	// Creates trgFolder + topFolder, aborting through appDie when mkdirs fails
	private static Object _c5(Installer function , Context cx, Scriptable scope, Scriptable thisObj, Object[] args){
		// The target is trgFolder + topFolder; /home/u/ and app give /home/u/app, with main having
		// added the slash to trgFolder beforehand.
		Scriptable installDir = ScriptRuntime.newObject(ScriptRuntime.getObjectProp( ScriptRuntime.name(cx,scope,"_io"), "File", cx), cx, scope, new Object[]{ScriptRuntime.add( ScriptRuntime.name(cx,scope,"trgFolder" ),ScriptRuntime.name(cx,scope,"topFolder" ), cx)});
		// mkdirs returns false when the directory already exists as well as when it cannot be
		// created, and both cases lead to appDie.
		Object created = OptRuntime.callProp0(installDir, "mkdirs", cx, scope);
		if(!ScriptRuntime.toBoolean(created))
		{
			Function functionReference_49 = ScriptRuntime.getNameFunctionAndThis("appDie", cx, scope);
			//this object for function reference
			Scriptable thisForF49 = ScriptRuntime.lastStoredScriptable(cx);
			//reference to inner function
			Installer functionConstObj9 = function._dcp._dt3;
			// The message is built before the comparison, so both call paths pass the same text.
			Object message = ScriptRuntime.add(ScriptRuntime.add("Could not create installation directory in path: ", ScriptRuntime.name(cx,scope,"trgFolder" ), cx), "\nMaybe folder already exists, or you don't have enough rights to write to that folder.", cx);
			if(functionReference_49 == functionConstObj9){
				 _c16(functionConstObj9,  cx, functionConstObj9.getParentScope(),thisForF49, message, 0, ScriptRuntime.emptyArgs );
			}else{
				functionReference_49.call(cx, scope, thisForF49, new Object[]{message} ) ;
			}
		}
		return Undefined.instance;
	}

	private final void _i5(Context cx, Scriptable scope){
		// Registers id 5 as createInstallDir.
		this.initScriptFunction(cx, scope, "createInstallDir");
	}

	/**
	 * new createInstallDir(): the body runs with the new object as this, and that object is
	 * returned.
	 */
	private static Object _n5(Installer function , Context cx, Scriptable scope, Scriptable thisObj, Object[] args){
		Scriptable newObj = function.createObject(cx, scope);
		Object result = _c5(function, cx, scope, newObj, args);
		return (result instanceof Scriptable && result != Undefined.instance ? result: newObj);
	}

	
	/**
	 * copyFiles runs inside an activation object, so errors, n, i, file and ok belong to this call
	 * rather than being globals. It draws the bar at step 0 and copies each entry of folders from
	 * srcFolder into trgFolder + topFolder + "/", recording failed entries. If any failed, it
	 * lists them and calls appDie.
	 */
	private static Object _c6(Installer funObj, Context cx, Scriptable parentScope, Scriptable thisObj, Object[] args) 
	{
	    // The activation's parent is the function's parent scope; enterActivationFunction must be
	    // paired with the exitActivationFunction in the finally block.
	    Scriptable epa0 = ScriptRuntime.createFunctionActivation(funObj, funObj.getParentScope(), args);
	    ScriptRuntime.enterActivationFunction(cx, epa0);
	    
	    try 
	    {
	        ScriptRuntime.setName(ScriptRuntime.bind(cx, epa0, "errors"), OptRuntime.newArrayLiteral(ScriptRuntime.emptyArgs, null, 0, cx, epa0), cx, epa0, "errors");
	        // n is read once, so the loop bound is the length of folders on entry.
	        ScriptRuntime.setName(ScriptRuntime.bind(cx, epa0, "n"), ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, epa0, "folders"), "length", cx), cx, epa0, "n");
	        
	        // Update progress bar..
	        Function progressFunction = ScriptRuntime.getNameFunctionAndThis("updateProgressBar", cx, epa0);
	        Scriptable progressThis = ScriptRuntime.lastStoredScriptable(cx);
	        if (progressFunction == funObj._dcp._dt8) 
	        {
	            // The first bar has done 0; a cell is drawn done when its index is at most done,
	            // so with n = 4 cell 0 is already filled, giving [=   ].
	            _c12(funObj._dcp._dt8, cx, funObj._dcp._dt8.getParentScope(), progressThis, ScriptRuntime.name(cx, epa0, "holdOnMsg"), 0, OptRuntime.zeroObj, 0, ScriptRuntime.name(cx, epa0, "n"), 0, ScriptRuntime.emptyArgs);
	        }
	        else 
	        {
	            progressFunction.call(cx, epa0, progressThis, new Object[]{ScriptRuntime.name(cx, epa0, "holdOnMsg"),OptRuntime.zeroObj,ScriptRuntime.name(cx, epa0, "n")});
	        }
	        
	        // Loop through folders and copy..
	        ScriptRuntime.setName(ScriptRuntime.bind(cx, epa0, "i"), OptRuntime.zeroObj, cx, epa0, "i");
	        
	        // Loops while i < n under script comparison rules, with i held in the activation.
	        while (ScriptRuntime.cmp_LT(ScriptRuntime.name(cx, epa0, "i"), ScriptRuntime.name(cx, epa0, "n"))) 
	        {
	            // tryScope starts from the activation on every pass, so the catch scope of one
	            // failure never carries into the next.
	            Scriptable tryScope = epa0;
	            try 
	            {
	                // file is kept in the activation so the catch block can still name the entry
	                // that failed.
	                ScriptRuntime.setName(ScriptRuntime.bind(cx, epa0, "file"), ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, epa0, "folders"), ScriptRuntime.name(cx, epa0, "i"), cx), cx, epa0, "file");
	                // _Files.copy receives srcFolder, trgFolder + topFolder + "/" and the entry
	                // name, and its result is stored as ok.
	                ScriptRuntime.setName(ScriptRuntime.bind(cx, epa0, "ok"), OptRuntime.callN(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, epa0, "_Files"), "copy", cx), ScriptRuntime.lastStoredScriptable(cx), new Object[]{ScriptRuntime.name(cx, epa0, "srcFolder"),ScriptRuntime.add(ScriptRuntime.add(ScriptRuntime.name(cx, epa0, "trgFolder"), ScriptRuntime.name(cx, epa0, "topFolder"), cx), "/", cx),ScriptRuntime.name(cx, epa0, "file")}, cx, epa0), cx, epa0, "ok");
	                
	                // A falsy result is a recorded failure; a thrown error is traced and recorded
	                // below.
	                if (!ScriptRuntime.toBoolean(ScriptRuntime.name(cx, epa0, "ok"))) 
	                {
	                    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, epa0, "errors"), "push", cx), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, epa0, "file"), cx, epa0);
	                }
	                
	                // Update progress bar..
		            Function stepProgressFunction = ScriptRuntime.getNameFunctionAndThis("updateProgressBar", cx, epa0);
		            Scriptable stepProgressThis = ScriptRuntime.lastStoredScriptable(cx);
		            if (stepProgressFunction == funObj._dcp._dt8) 
		            {
		                // Redraws with done = i, so with four entries the bar has 1, 2, 3 and 4
		                // filled cells after entries 0 to 3 and is full after the last one.
		                _c12(funObj._dcp._dt8, cx, funObj._dcp._dt8.getParentScope(), stepProgressThis, ScriptRuntime.name(cx, epa0, "holdOnMsg"), 0, ScriptRuntime.name(cx, epa0, "i"), 0, ScriptRuntime.name(cx, epa0, "n"), 0, ScriptRuntime.emptyArgs);
		            }
		            else 
		            {
		                stepProgressFunction.call(cx, epa0, stepProgressThis, new Object[]{ScriptRuntime.name(cx, epa0, "holdOnMsg"),ScriptRuntime.name(cx, epa0, "i"),ScriptRuntime.name(cx, epa0, "n")});
		            }
	                
	            }
	            catch (JavaScriptException  | EvaluatorException  | EcmaError  e) 
	            {
	                // Binds the caught exception as error in a catch scope placed on top of
	                // tryScope, so the lookups below see error first and then the activation's
	                // variables.
	                Scriptable catchScope = ScriptRuntime.newCatchScope(e, null, "error", cx, tryScope);
	                tryScope = ScriptRuntime.enterWith(catchScope, cx, tryScope);
	                
	                // Trace error..
	                Function fn0 = ScriptRuntime.getNameFunctionAndThis("trace", cx, tryScope);
	                Scriptable thisObj0 = ScriptRuntime.lastStoredScriptable(cx);
	                // trace prints only while __debug is truthy, but the failure is recorded below
	                // either way.
	                if (fn0 == funObj._dcp._dt9) 
		            {
		                _c15(funObj._dcp._dt9, cx, funObj._dcp._dt9.getParentScope(), thisObj0, ScriptRuntime.add("Caught error in loop > ", ScriptRuntime.name(cx, tryScope, "error"), cx), 0, ScriptRuntime.emptyArgs);
		            }
		            else 
		            {
		                fn0.call(cx, tryScope, thisObj0, new Object[]{ScriptRuntime.add("Caught error in loop > ", ScriptRuntime.name(cx, tryScope, "error"), cx)});
		            }
	                // The failing entry is pushed as for a falsy copy result, so a thrown error
	                // does not stop the remaining copies; the bar is not redrawn for that entry.
	                OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, tryScope, "errors"), "push", cx), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, tryScope, "file"), cx, tryScope);
	                
	                // Leaving the catch scope returns its parent, the activation, which the rest
	                // of the loop keeps using.
	                epa0 = ScriptRuntime.leaveWith(tryScope);
	            }
	            
	            // i is incremented on the activation after both the success path and the error
	            // path.
	            ScriptRuntime.nameIncrDecr(epa0, "i", Node.POST_FLAG);
	        }
	        
	        // The bar ends in \r without a line break, so an empty writeln moves past it before
	        // any further text.
	        Function fn1 = ScriptRuntime.getNameFunctionAndThis("writeln", cx, epa0);
            Scriptable thisObj1 = ScriptRuntime.lastStoredScriptable(cx);
            if (fn1 == funObj._dcp._dt4) 
            {
                _c14(funObj._dcp._dt4, cx, funObj._dcp._dt4.getParentScope(), thisObj1, "", 0, ScriptRuntime.emptyArgs);
            }
            else 
            {
                fn1.call(cx, epa0, thisObj1, new Object[]{""});
            }
            
            // Show errors if any..
	        Object errorCount = ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, epa0, "errors"), "length", cx);
	        
	        // 0 < errors.length, meaning at least one entry failed.
	        if (ScriptRuntime.cmp_LT(OptRuntime.zeroObj, errorCount)) 
	        {
	            Function fn2 = ScriptRuntime.getNameFunctionAndThis("writeln", cx, epa0);
	            Scriptable thisObj2 = ScriptRuntime.lastStoredScriptable(cx);
	            if (fn2 == funObj._dcp._dt4) 
	            {
	                _c14(funObj._dcp._dt4, cx, funObj._dcp._dt4.getParentScope(), thisObj2, "\nError(s) occurred while installing files: ", 0, ScriptRuntime.emptyArgs);
	            }
	            else 
	            {
	                fn2.call(cx, epa0, thisObj2, new Object[]{"\nError(s) occurred while installing files: "});
	            }
	            
	            // i is reused as the listing index and restarts at 0.
	            ScriptRuntime.setName(ScriptRuntime.bind(cx, epa0, "i"), OptRuntime.zeroObj, cx, epa0, "i");
	            
	            while (ScriptRuntime.cmp_LT(ScriptRuntime.name(cx, epa0, "i"), ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, epa0, "errors"), "length", cx))) 
	            {
	                Function fn3 = ScriptRuntime.getNameFunctionAndThis("writeln", cx, epa0);
		            Scriptable thisObj3 = ScriptRuntime.lastStoredScriptable(cx);
		            if (fn3 == funObj._dcp._dt4) 
		            {
		                _c14(funObj._dcp._dt4, cx, funObj._dcp._dt4.getParentScope(), thisObj3, ScriptRuntime.add(ScriptRuntime.add("Could not copy ", ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, epa0, "errors"), ScriptRuntime.name(cx, epa0, "i"), cx), cx), " to destination folder.", cx), 0, ScriptRuntime.emptyArgs);
		            }
		            else 
		            {
		                fn3.call(cx, epa0, thisObj3, new Object[]{ScriptRuntime.add(ScriptRuntime.add("Could not copy ", ScriptRuntime.getObjectElem(ScriptRuntime.name(cx, epa0, "errors"), ScriptRuntime.name(cx, epa0, "i"), cx), cx), " to destination folder.", cx)});
		            }
		            
	                ScriptRuntime.nameIncrDecr(epa0, "i", Node.POST_FLAG);
	            }
	            
	            // With the script's own appDie the process ends here, so the success line below is
	            // reached only when no entry failed.
	            Function fn4 = ScriptRuntime.getNameFunctionAndThis("appDie", cx, epa0);
	            Scriptable thisObj4 = ScriptRuntime.lastStoredScriptable(cx);
	            if (fn4 == funObj._dcp._dt3) 
	            {
	                _c16(funObj._dcp._dt3, cx, funObj._dcp._dt3.getParentScope(), thisObj4, "Make sure you have write permissions in the target installation folder!", 0, ScriptRuntime.emptyArgs);
	            }
	            else 
	            {
	                fn4.call(cx, epa0, thisObj4, new Object[]{"Make sure you have write permissions in the target installation folder!"});
	            }
	        }
	        
	        // All ok!
	        Function fn5 = ScriptRuntime.getNameFunctionAndThis("writeln", cx, epa0);
            Scriptable thisObj5 = ScriptRuntime.lastStoredScriptable(cx);
            if (fn5 == funObj._dcp._dt4) 
            {
                _c14(funObj._dcp._dt4, cx, funObj._dcp._dt4.getParentScope(), thisObj5, "-> Files copied.", 0, ScriptRuntime.emptyArgs);
            }
            else 
            {
                fn5.call(cx, epa0, thisObj5, new Object[]{"-> Files copied."});
            }
	        
	        return Undefined.instance;
	    }
	    finally 
	    {
	        // Runs on every exit, including an exception leaving the body, so the activation is
	        // always popped.
	        ScriptRuntime.exitActivationFunction(cx);
	    }
	}
	private final void _i6(Context cx, Scriptable parentScope) 
	{
	    // Registers id 6 as copyFiles.
	    initScriptFunction(cx, parentScope, "copyFiles");
	}
	
	
	/** Function: configureWrapper **/
	private static Object _c7(Installer funObj, Context cx, Scriptable parentScope, Scriptable thisObj, Object[] args) 
	{
	    
	    // Install path
        Object installPath = ScriptRuntime.add(ScriptRuntime.name(cx, parentScope, "trgFolder"), ScriptRuntime.name(cx, parentScope, "topFolder"), cx);
        
        // Read template
        // The template is read from the classpath, not from the install folder.
        Object cfgTemplate = OptRuntime.callName(new Object[]{"wrapper.conf.tpl"}, "readFileInClasspath", cx, parentScope);
        
        // A null or undefined template, which is what a resource missing from the class path
        // gives, ends the install through appDie.
        if (cfgTemplate == null || Undefined.instance == cfgTemplate) 
        {
            Function fn0 = ScriptRuntime.getNameFunctionAndThis("appDie", cx, parentScope);
            Scriptable thisObj0 = ScriptRuntime.lastStoredScriptable(cx);
            if (fn0 == funObj._dcp._dt3) 
            {
                _c16(funObj._dcp._dt3, cx, funObj._dcp._dt3.getParentScope(), thisObj0, "Installer could not retrieve the configuration template file!", 0, ScriptRuntime.emptyArgs);
            }
            else 
            {
                fn0.call(cx, parentScope, thisObj0, new Object[]{"Installer could not retrieve the configuration template file!"});
            }
        }
        
        // Replace text
        Object cfgWithPath = OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(cfgTemplate, "replaceAll", cx), ScriptRuntime.lastStoredScriptable(cx), "__INSTALL_PATH__", installPath, cx, parentScope);
        // Every occurrence of each placeholder is replaced: __INSTALL_PATH__ by trgFolder +
        // topFolder, such as /home/u/app, and the second one by the smartFoxType global. The
        // template is the java.lang.String built by readFileInClasspath, so replaceAll is the Java
        // method.
        Object cfgFile = OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(cfgWithPath, "replaceAll", cx), ScriptRuntime.lastStoredScriptable(cx), "__SMARTFOXTYPE__", ScriptRuntime.name(cx, parentScope, "smartFoxType"), cx, parentScope);
        
        // Write
        Object ok = OptRuntime.callName(new Object[]{ScriptRuntime.add(installPath, "/Server/conf/wrapper.conf", cx), cfgFile}, "writeFile", cx, parentScope);
        
        // writeFile returns false when writing throws, for example when the Server/conf folder is
        // absent under the install path; the output goes to installPath +
        // "/Server/conf/wrapper.conf".
        if (!(ScriptRuntime.toBoolean(ok))) 
        {
            Function fn1 = ScriptRuntime.getNameFunctionAndThis("appDie", cx, parentScope);
            Scriptable thisObj1 = ScriptRuntime.lastStoredScriptable(cx);
            if (fn1 == funObj._dcp._dt3) 
            {
                _c16(funObj._dcp._dt3, cx, funObj._dcp._dt3.getParentScope(), thisObj1, "Could not configure the wrapper service!\nMaybe you should check the install folder write permissions.", 0, ScriptRuntime.emptyArgs);
            }
            else 
            {
                fn1.call(cx, parentScope, thisObj1, new Object[]{"Could not configure the wrapper service!\nMaybe you should check the install folder write permissions."});
            }
        }
        
        // All ok
        Function fn2 = ScriptRuntime.getNameFunctionAndThis("writeln", cx, parentScope);
        Scriptable thisObj2 = ScriptRuntime.lastStoredScriptable(cx);
        // The confirmation prints only after the write succeeded, since a failure above ends the
        // process through the script's appDie.
        if (fn2 == funObj._dcp._dt4) 
        {
            _c14(funObj._dcp._dt4, cx, funObj._dcp._dt4.getParentScope(), thisObj2, "-> Application configured.", 0, ScriptRuntime.emptyArgs);
        }
        else 
        {
            fn2.call(cx, parentScope, thisObj2, new Object[]{"-> Application configured."});
        }
	    
	    return Undefined.instance;
	}
	private final void _i7(Context cx, Scriptable parentScope) 
	{
	    // Registers id 7 as configureWrapper.
	    initScriptFunction(cx, parentScope, "configureWrapper");
	}
	/**
	 * new configureWrapper(): the created object is used as this and returned unless the body
	 * gives back a Scriptable other than Undefined.
	 */
	private static Object _n7(Installer funObj, Context cx, Scriptable parentScope, 
			        Scriptable thisObj, Object[] args) 
	{
	    Scriptable result = funObj.createObject(cx, parentScope);
	    Object _val = _c7(funObj, cx, parentScope, result, args);
	    if (_val instanceof Scriptable && _val != Undefined.instance)
	    {
	        return _val;
		}
	    return result;
	}
	
	
	/** Function: setUpFilePermissions **/
	private static Object _c8(Installer funObj, Context cx, Scriptable parentScope, Scriptable thisObj, Object[] args) 
	{
	    
	    // Install path
        Object installPath = ScriptRuntime.add(ScriptRuntime.name(cx, parentScope, "trgFolder"), ScriptRuntime.name(cx, parentScope, "topFolder"), cx);
        
        // Runs chmod -R 755 on trgFolder + topFolder through _Tools.runCommand; a falsy result
        // leads to appDie, whose message tells the user the files are in place but permissions
        // must be set by hand.
        if (!(ScriptRuntime.toBoolean(OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, parentScope, "_Tools"), "runCommand", cx), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.add("chmod -R 755 ", installPath, cx), cx, parentScope)))) 
        {
            Function fn0 = ScriptRuntime.getNameFunctionAndThis("appDie", cx, parentScope);
            Scriptable thisObj0 = ScriptRuntime.lastStoredScriptable(cx);
            if (fn0 == funObj._dcp._dt3) 
            {
                _c16(funObj._dcp._dt3, cx, funObj._dcp._dt3.getParentScope(), thisObj0, ScriptRuntime.add(ScriptRuntime.add("Could not set file permissions in target folder: ", installPath, cx),
                		 "\nApplication was installed but you may need to set file permissions manually.", cx), 0, ScriptRuntime.emptyArgs);
            }
            else 
            {
                fn0.call(cx, parentScope, thisObj0, new Object[]{ScriptRuntime.add(ScriptRuntime.add("Could not set file permissions in target folder: ", installPath, cx), "\nApplication was installed but you may need to set file permissions manually.", cx)});
            }
        }
        
        // All ok
        Function fn1 = ScriptRuntime.getNameFunctionAndThis("writeln", cx, parentScope);
        Scriptable thisObj1 = ScriptRuntime.lastStoredScriptable(cx);
        // The confirmation follows the permission step, so it prints only when runCommand gave a
        // truthy result or appDie returned.
        if (fn1 == funObj._dcp._dt4) 
        {
            _c14(funObj._dcp._dt4, cx, funObj._dcp._dt4.getParentScope(), thisObj1, "-> Permissions set.", 0, ScriptRuntime.emptyArgs);
        }
        else 
        {
            fn1.call(cx, parentScope, thisObj1, new Object[]{"-> Permissions set."});
        }
	    
	    return Undefined.instance;
	}
	private final void _i8(Context cx, Scriptable parentScope) 
	{
	    // Registers id 8 as setUpFilePermissions.
	    initScriptFunction(cx, parentScope, "setUpFilePermissions");
	}
	
	/**
	 * new setUpFilePermissions(): _c8 returns Undefined, so the freshly created object is the
	 * result.
	 */
	private static Object _n8(Installer funObj, Context cx, Scriptable parentScope, 
			Scriptable thisObj, Object[] args) 
	{
		Scriptable result = funObj.createObject(cx, parentScope);
		Object _val = _c8(funObj, cx, parentScope, result, args);
		if (_val instanceof Scriptable && _val != Undefined.instance)
		{
			return _val;
		}
		return result;
	}

  // readFileInClasspath: reads the resource named by "path" from the class path into a string
  private static Object _c9(Installer function, Context context, Scriptable scope, Scriptable thisObj, Object[] args)
  {
    // The activation holds path and the locals is, fileData, bis, baos, read and byteData. The
    // resource comes from the system class loader; fileData stays null when it is not found,
    // otherwise its bytes are copied one at a time into a ByteArrayOutputStream and turned into a
    // java.lang.String.
    Scriptable activation = ScriptRuntime.createFunctionActivation(function, function.getParentScope(), args);
    ScriptRuntime.enterActivationFunction(context, activation);
    Object result;
    try {
      // getSystemResourceAsStream returns null for a missing resource, which takes the early
      // branch below.
      ScriptRuntime.setName(ScriptRuntime.bind(context, activation, "is"),
          OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context,
          activation, "java"), "lang", context), "ClassLoader", context), "getSystemResourceAsStream", context),
          ScriptRuntime.lastStoredScriptable(context), ScriptRuntime.name(context, activation, "path"), context, activation),
          context, activation, "is");
      ScriptRuntime.setName(ScriptRuntime.bind(context, activation, "fileData"), null, context, activation, "fileData");
      Object stream = ScriptRuntime.name(context, activation, "is");
      if (stream == null || stream == Undefined.instance) {
        // Missing resource: the result is null, which loadConfig and configureWrapper treat as
        // fatal.
        result = ScriptRuntime.name(context, activation, "fileData");
      } else {
        Scriptable tryScope = activation;
        try {
          ScriptRuntime.setName(ScriptRuntime.bind(context, activation, "bis"),
              ScriptRuntime.newObject(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, activation, "_io"),
              "BufferedInputStream", context), context, activation,
              new Object[] { ScriptRuntime.name(context, activation, "is") }), context, activation, "bis");
          ScriptRuntime.setName(ScriptRuntime.bind(context, activation, "baos"),
              ScriptRuntime.newObject(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, activation, "_io"),
              "ByteArrayOutputStream", context), context, activation, ScriptRuntime.emptyArgs), context, activation, "baos");
          // read() returns one byte as 0 to 255, or -1 at the end of the stream, so a 3-byte
          // resource runs the loop body three times.
          while (!ScriptRuntime.eq(ScriptRuntime.setName(ScriptRuntime.bind(context, activation, "read"),
              OptRuntime.callProp0(ScriptRuntime.name(context, activation, "bis"), "read", context, activation),
              context, activation, "read"), OptRuntime.minusOneObj)) {
            Function writeFunction = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, activation, "baos"), "write", context);
            Scriptable writeThis = ScriptRuntime.lastStoredScriptable(context);
            // Direct call when the target is the compiled "write" function
            Installer compiledWrite = function._dcp._dt10;
            // baos.write resolves to a Java method and is compared with the cached write function
            // like any other call site; on the generic path it appends the byte to baos.
            if (writeFunction == compiledWrite) {
              _c13(compiledWrite, context, compiledWrite.getParentScope(), writeThis,
                  ScriptRuntime.name(context, activation, "read"), 0.0, ScriptRuntime.emptyArgs);
              // continue skips the generic call once the direct one has run.
              continue;
            }
            writeFunction.call(context, activation, writeThis, new Object[] { ScriptRuntime.name(context, activation, "read") });
          }
        } catch (JavaScriptException | EvaluatorException | EcmaError e) {
          Scriptable catchScope = ScriptRuntime.enterWith(ScriptRuntime.newCatchScope(e, null, "e", context, tryScope), context, tryScope);
          OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(context,
              catchScope, "_server"), "logger", context), "warning", context),
              ScriptRuntime.lastStoredScriptable(context),
              ScriptRuntime.add("Could not read file: ", ScriptRuntime.name(context, catchScope, "fileName"), context),
              context, catchScope);
          // Leaving the catch scope restores the activation, where the close steps below look up
          // bis and baos.
          activation = ScriptRuntime.leaveWith(catchScope);
        }
        // bis is tested before closing because a failure can happen before it is assigned, leaving
        // it undefined.
        Object bufferedStream = ScriptRuntime.name(context, activation, "bis");
        if (bufferedStream != null && bufferedStream != Undefined.instance) {
          OptRuntime.callProp0(ScriptRuntime.name(context, activation, "bis"), "close", context, activation);
        }
        Object byteStream = ScriptRuntime.name(context, activation, "baos");
        if (byteStream != null && byteStream != Undefined.instance) {
          OptRuntime.callProp0(ScriptRuntime.name(context, activation, "baos"), "close", context, activation);
          ScriptRuntime.setName(ScriptRuntime.bind(context, activation, "byteData"),
              OptRuntime.callProp0(ScriptRuntime.name(context, activation, "baos"), "toByteArray", context, activation),
              context, activation, "byteData");
          // new String(byte[]) decodes the collected bytes with the platform's default charset.
          ScriptRuntime.setName(ScriptRuntime.bind(context, activation, "fileData"),
              ScriptRuntime.newObject(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context,
              activation, "java"), "lang", context), "String", context), context, activation,
              new Object[] { ScriptRuntime.name(context, activation, "byteData") }), context, activation, "fileData");
        }
        result = ScriptRuntime.name(context, activation, "fileData");
      }
    }
    finally {
      // Pops the activation on every exit, matching the enter call above.
      ScriptRuntime.exitActivationFunction(context);
    }
    return result;
  }

  private final void _i9(Context context, Scriptable scope)
  {
    // Registers id 9 as readFileInClasspath.
    initScriptFunction(context, scope, "readFileInClasspath");
  }

  // writeFile: writes "fileData" to "fullPath", returns whether it succeeded
  private static Object _c10(Installer function, Context context, Scriptable scope, Scriptable thisObj, Object[] args)
  {
    // writeFile(fullPath, fileData): ok starts false and becomes true only after both write and
    // close complete, so any error thrown in between makes the call return false.
    Scriptable activation = ScriptRuntime.createFunctionActivation(function, function.getParentScope(), args);
    ScriptRuntime.enterActivationFunction(context, activation);
    try {
      ScriptRuntime.setName(ScriptRuntime.bind(context, activation, "ok"), Boolean.FALSE, context, activation, "ok");
      Scriptable tryScope = activation;
      try {
        ScriptRuntime.setName(ScriptRuntime.bind(context, activation, "fw"),
            ScriptRuntime.newObject(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, activation, "_io"),
            "FileWriter", context), context, activation,
            new Object[] { ScriptRuntime.name(context, activation, "fullPath") }), context, activation, "fw");
        // Writes fileData from offset 0 for fileData.length() characters, with length called as a
        // method.
        OptRuntime.callN(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, activation, "fw"), "write", context),
            ScriptRuntime.lastStoredScriptable(context),
            new Object[] { ScriptRuntime.name(context, activation, "fileData"), OptRuntime.zeroObj,
            OptRuntime.callProp0(ScriptRuntime.name(context, activation, "fileData"), "length", context, activation) },
            context, activation);
        OptRuntime.callProp0(ScriptRuntime.name(context, activation, "fw"), "close", context, activation);
        ScriptRuntime.setName(ScriptRuntime.bind(context, activation, "ok"), Boolean.TRUE, context, activation, "ok");
      } catch (JavaScriptException | EvaluatorException | EcmaError e) {
        // The error is printed with an ERR: prefix and not rethrown, so the caller sees only the
        // false result.
        Scriptable catchScope = ScriptRuntime.enterWith(ScriptRuntime.newCatchScope(e, null, "error", context, tryScope), context, tryScope);
        Function writelnFunction = ScriptRuntime.getNameFunctionAndThis("writeln", context, catchScope);
        Scriptable writelnThis = ScriptRuntime.lastStoredScriptable(context);
        Installer compiledWriteln = function._dcp._dt4;
        if (writelnFunction == compiledWriteln) {
          _c14(compiledWriteln, context, compiledWriteln.getParentScope(), writelnThis,
              ScriptRuntime.add("ERR: ", ScriptRuntime.name(context, catchScope, "error"), context), 0.0,
              ScriptRuntime.emptyArgs);
        } else {
          writelnFunction.call(context, catchScope, writelnThis,
              new Object[] { ScriptRuntime.add("ERR: ", ScriptRuntime.name(context, catchScope, "error"), context) });
        }
        activation = ScriptRuntime.leaveWith(catchScope);
      }
      // Read after the catch scope is left, so ok comes from the activation.
      return ScriptRuntime.name(context, activation, "ok");
    }
    finally {
      ScriptRuntime.exitActivationFunction(context);
    }
  }

  private final void _i10(Context context, Scriptable scope)
  {
    // Registers id 10 as writeFile.
    initScriptFunction(context, scope, "writeFile");
  }

  // getInput: prints "msg" and reads lines from standard input until a non-empty one arrives
  private static Object _c11(Installer function, Context context, Scriptable scope, Scriptable thisObj, Object[] args)
  {
    // getInput(msg): prints msg without a line break, then reads from System.in through an
    // InputStreamReader wrapped in a BufferedReader.
    Scriptable activation = ScriptRuntime.createFunctionActivation(function, function.getParentScope(), args);
    ScriptRuntime.enterActivationFunction(context, activation);
    try {
      ScriptRuntime.setName(ScriptRuntime.bind(context, activation, "isr"),
          ScriptRuntime.newObject(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, activation, "_io"),
          "InputStreamReader", context), context, activation,
          new Object[] { ScriptRuntime.getObjectElem(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context,
          activation, "java"), "lang", context), "System", context), "in", context) }), context, activation, "isr");
      ScriptRuntime.setName(ScriptRuntime.bind(context, activation, "br"),
          ScriptRuntime.newObject(ScriptRuntime.getObjectProp(ScriptRuntime.name(context, activation, "_io"),
          "BufferedReader", context), context, activation,
          new Object[] { ScriptRuntime.name(context, activation, "isr") }), context, activation, "br");
      ScriptRuntime.setName(ScriptRuntime.bind(context, activation, "input"), "", context, activation, "input");
      // write keeps the cursor after the prompt, so the typed answer appears on the same line.
      Function writeFunction = ScriptRuntime.getNameFunctionAndThis("write", context, activation);
      Scriptable writeThis = ScriptRuntime.lastStoredScriptable(context);
      Installer compiledWrite = function._dcp._dt10;
      if (writeFunction == compiledWrite) {
        _c13(compiledWrite, context, compiledWrite.getParentScope(), writeThis,
            ScriptRuntime.name(context, activation, "msg"), 0.0, ScriptRuntime.emptyArgs);
      } else {
        writeFunction.call(context, activation, writeThis, new Object[] { ScriptRuntime.name(context, activation, "msg") });
      }
      // An empty line loops back for another read; a non-empty line is returned as a script string
      // through String(); a thrown error prints a notice and breaks out, so the call returns
      // Undefined.
      while (true) {
        Scriptable tryScope = activation;
        try {
          ScriptRuntime.setName(ScriptRuntime.bind(context, activation, "input"),
              OptRuntime.callProp0(ScriptRuntime.name(context, activation, "br"), "readLine", context, activation),
              context, activation, "input");
          if (!ScriptRuntime.eq(ScriptRuntime.name(context, activation, "input"), "")) {
            return OptRuntime.callName(new Object[] { ScriptRuntime.name(context, activation, "input") }, "String", context, activation);
          }
          continue;
        } catch (JavaScriptException | EvaluatorException | EcmaError e) {
          Scriptable catchScope = ScriptRuntime.enterWith(ScriptRuntime.newCatchScope(e, null, "e", context, tryScope), context, tryScope);
          Function writelnFunction = ScriptRuntime.getNameFunctionAndThis("writeln", context, catchScope);
          Scriptable writelnThis = ScriptRuntime.lastStoredScriptable(context);
          Installer compiledWriteln = function._dcp._dt4;
          if (writelnFunction == compiledWriteln) {
            _c14(compiledWriteln, context, compiledWriteln.getParentScope(), writelnThis, "Ouch! Can't read input",
                0.0, ScriptRuntime.emptyArgs);
          } else {
            writelnFunction.call(context, catchScope, writelnThis, new Object[] { "Ouch! Can't read input" });
          }
          ScriptRuntime.leaveWith(catchScope);
        }
        break;
      }
      return Undefined.instance;
    }
    finally {
      ScriptRuntime.exitActivationFunction(context);
    }
  }

  private final void _i11(Context context, Scriptable scope)
  {
    // Registers id 11 as getInput.
    initScriptFunction(context, scope, "getInput");
  }

  // updateProgressBar: each argument comes either as an object or, when the object is void.class, as the paired double
  private static Object _c12(Installer function, Context context, Scriptable scope, Scriptable thisObj,
      Object label, double labelNum, Object done, double doneNum, Object total, double totalNum, Object[] args)
  {
    // Prints label + " [", then one cell per step, then "] \r"; the carriage return puts the
    // cursor back at the start of the line, so the next call overwrites the same line.
    Function writeFunction = ScriptRuntime.getNameFunctionAndThis("write", context, scope);
    Scriptable writeThis = ScriptRuntime.lastStoredScriptable(context);
    Installer compiledWrite = function._dcp._dt10;
    if (writeFunction == compiledWrite) {
      _c13(compiledWrite, context, compiledWrite.getParentScope(), writeThis,
          ScriptRuntime.add(label != void.class ? label : OptRuntime.wrapDouble(labelNum), " [", context), 0.0,
          ScriptRuntime.emptyArgs);
    } else {
      writeFunction.call(context, scope, writeThis,
          new Object[] { ScriptRuntime.add(label != void.class ? label : OptRuntime.wrapDouble(labelNum), " [", context) });
    }
    // bar starts empty, so a total of 0 prints just "[] ".
    Object bar = "";
    // One cell per step from 0 to total - 1, and cell i is progressDone when i <= done; with done
    // 2 and total 5 the bar is three = cells then two blanks, giving [===  ].
    for (double i = 0.0; i < (total != void.class ? ScriptRuntime.toNumber(total) : totalNum); i += 1.0) {
      bar = ScriptRuntime.add(bar,
          i <= (done != void.class ? ScriptRuntime.toNumber(done) : doneNum)
          ? ScriptRuntime.name(context, scope, "progressDone")
          : ScriptRuntime.name(context, scope, "progressVoid"), context);
    }
    Function closingWriteFunction = ScriptRuntime.getNameFunctionAndThis("write", context, scope);
    Scriptable closingWriteThis = ScriptRuntime.lastStoredScriptable(context);
    Installer closingCompiledWrite = function._dcp._dt10;
    if (closingWriteFunction == closingCompiledWrite) {
      _c13(closingCompiledWrite, context, closingCompiledWrite.getParentScope(), closingWriteThis,
          ScriptRuntime.add(bar, "] \r", context), 0.0, ScriptRuntime.emptyArgs);
    } else {
      closingWriteFunction.call(context, scope, closingWriteThis, new Object[] { ScriptRuntime.add(bar, "] \r", context) });
    }
    return Undefined.instance;
  }

  private final void _i12(Context context, Scriptable scope)
  {
    // Registers id 12 as updateProgressBar.
    initScriptFunction(context, scope, "updateProgressBar");
  }

  /**
   * new updateProgressBar(...): the three argument pairs pass through unchanged, and the created
   * object is returned because _c12 returns Undefined.
   */
  private static Object _n12(Installer function, Context context, Scriptable scope, Scriptable thisObj,
      Object label, double labelNum, Object done, double doneNum, Object total, double totalNum, Object[] args)
  {
    Scriptable newObject = function.createObject(context, scope);
    Object result = _c12(function, context, scope, newObject, label, labelNum, done, doneNum, total, totalNum, args);
    if (result instanceof Scriptable && result != Undefined.instance) {
      return result;
    }
    return newObject;
  }

  // write: prints the value through "_out" without a line break
  private static Object _c13(Installer function, Context context, Scriptable scope, Scriptable thisObj, Object text, double textNum, Object[] args)
  {
    // void.class in the Object slot means the value came as the double; every call in this class
    // passes a real object and 0.0.
    if (text == void.class) {
      text = OptRuntime.wrapDouble(textNum);
    }
    // print leaves the cursor on the same line, which the getInput prompt and the progress bar
    // rely on.
    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope, "_out"), "print", context),
        ScriptRuntime.lastStoredScriptable(context), text, context, scope);
    return Undefined.instance;
  }

  private final void _i13(Context context, Scriptable scope)
  {
    // Registers id 13 as write.
    initScriptFunction(context, scope, "write");
  }

  /**
   * new write(text): prints like a normal call, then returns the created object.
   */
  private static Object _n13(Installer function, Context context, Scriptable scope, Scriptable thisObj, Object text, double textNum, Object[] args)
  {
    Scriptable newObject = function.createObject(context, scope);
    Object result = _c13(function, context, scope, newObject, text, textNum, args);
    if (result instanceof Scriptable && result != Undefined.instance) {
      return result;
    }
    return newObject;
  }

  // writeln: prints the value through "_out" followed by a line break
  private static Object _c14(Installer function, Context context, Scriptable scope, Scriptable thisObj, Object text, double textNum, Object[] args)
  {
    // Same void.class unwrapping as write, so a number passed only as the double still prints.
    if (text == void.class) {
      text = OptRuntime.wrapDouble(textNum);
    }
    // println adds the line break after the text, so an empty string prints a blank line.
    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(context, scope, "_out"), "println", context),
        ScriptRuntime.lastStoredScriptable(context), text, context, scope);
    return Undefined.instance;
  }

  private final void _i14(Context context, Scriptable scope)
  {
    // Registers id 14 as writeln, the function most call sites compare against _dt4.
    initScriptFunction(context, scope, "writeln");
  }

  /**
   * new writeln(text): prints, then returns the created object since _c14 returns Undefined.
   */
  private static Object _n14(Installer function, Context context, Scriptable scope, Scriptable thisObj, Object text, double textNum, Object[] args)
  {
    Scriptable newObject = function.createObject(context, scope);
    Object result = _c14(function, context, scope, newObject, text, textNum, args);
    if (result instanceof Scriptable && result != Undefined.instance) {
      return result;
    }
    return newObject;
  }

  // trace: prints the message only when "__debug" is set
  private static Object _c15(Installer function, Context context, Scriptable scope, Scriptable thisObj, Object message, double messageNum, Object[] args)
  {
    if (message == void.class) {
      message = OptRuntime.wrapDouble(messageNum);
    }
    // __debug is set true by the script body, so trace lines print unless that global is changed.
    if (ScriptRuntime.toBoolean(ScriptRuntime.name(context, scope, "__debug"))) {
      Function writelnFunction = ScriptRuntime.getNameFunctionAndThis("writeln", context, scope);
      Scriptable writelnThis = ScriptRuntime.lastStoredScriptable(context);
      Installer compiledWriteln = function._dcp._dt4;
      if (writelnFunction == compiledWriteln) {
        _c14(compiledWriteln, context, compiledWriteln.getParentScope(), writelnThis,
            ScriptRuntime.add("[TRACE]: ", message, context), 0.0, ScriptRuntime.emptyArgs);
      } else {
        writelnFunction.call(context, scope, writelnThis, new Object[] { ScriptRuntime.add("[TRACE]: ", message, context) });
      }
    }
    return Undefined.instance;
  }

  private final void _i15(Context context, Scriptable scope)
  {
    // Registers id 15 as trace.
    initScriptFunction(context, scope, "trace");
  }

  /**
   * new trace(message): the created object is returned after the body runs.
   */
  private static Object _n15(Installer function, Context context, Scriptable scope, Scriptable thisObj, Object message, double messageNum, Object[] args)
  {
    Scriptable newObject = function.createObject(context, scope);
    Object result = _c15(function, context, scope, newObject, message, messageNum, args);
    if (result instanceof Scriptable && result != Undefined.instance) {
      return result;
    }
    return newObject;
  }

  // appDie: prints the message and terminates the JVM with exit code -1
  private static Object _c16(Installer function, Context context, Scriptable scope, Scriptable thisObj, Object message, double messageNum, Object[] args)
  {
    // The direct path hands the message and its double to _c14 unchanged, leaving _c14 to unwrap a
    // void.class marker; the generic path unwraps it here.
    Function writelnFunction = ScriptRuntime.getNameFunctionAndThis("writeln", context, scope);
    Scriptable writelnThis = ScriptRuntime.lastStoredScriptable(context);
    Installer compiledWriteln = function._dcp._dt4;
    if (writelnFunction == compiledWriteln) {
      _c14(compiledWriteln, context, compiledWriteln.getParentScope(), writelnThis, message, messageNum, ScriptRuntime.emptyArgs);
    } else {
      writelnFunction.call(context, scope, writelnThis,
          new Object[] { message != void.class ? message : OptRuntime.wrapDouble(messageNum) });
    }
    Function blankWritelnFunction = ScriptRuntime.getNameFunctionAndThis("writeln", context, scope);
    Scriptable blankWritelnThis = ScriptRuntime.lastStoredScriptable(context);
    Installer blankCompiledWriteln = function._dcp._dt4;
    if (blankWritelnFunction == blankCompiledWriteln) {
      // The "\n\n" plus writeln's own line break leaves blank lines after the message.
      _c14(blankCompiledWriteln, context, blankCompiledWriteln.getParentScope(), blankWritelnThis, "\n\n", 0.0, ScriptRuntime.emptyArgs);
    } else {
      blankWritelnFunction.call(context, scope, blankWritelnThis, new Object[] { "\n\n" });
    }
    // System.exit(-1) ends the JVM, so nothing after this call runs in the normal case.
    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(context,
        scope, "java"), "lang", context), "System", context), "exit", context),
        ScriptRuntime.lastStoredScriptable(context), OptRuntime.minusOneObj, context, scope);
    return Undefined.instance;
  }

  private final void _i16(Context context, Scriptable scope)
  {
    // Registers id 16 as appDie.
    initScriptFunction(context, scope, "appDie");
  }

  /**
   * new appDie(message): the body ends the process, so the object return below is reached only if
   * exit returns.
   */
  private static Object _n16(Installer function, Context context, Scriptable scope, Scriptable thisObj, Object message, double messageNum, Object[] args)
  {
    Scriptable newObject = function.createObject(context, scope);
    Object result = _c16(function, context, scope, newObject, message, messageNum, args);
    if (result instanceof Scriptable && result != Undefined.instance) {
      return result;
    }
    return newObject;
  }
}
