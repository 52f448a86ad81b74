import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeFunction;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.optimizer.OptRuntime;

/**
 * Script function object in which each _cN method holds a function body, _iN registers the
 * function under its script name, and _nN runs the body as a constructor.
 */
public class Installer extends NativeFunction implements Script
{
	private Installer _dcp;
	private Installer _dt3;
	private Installer _dt4;

	// Prints the installer banner; each writeln is called directly when the name resolves to the script's own function
	private static Object _c2(Installer parent , Context cx, Scriptable scope, Scriptable thisObj, Object[] args){
		// Reads thisObj right after the lookup because lastStoredScriptable returns the this-value
		// that the most recent lookup stored in cx, and the next lookup would overwrite it.
		Function functionReference_0 = ScriptRuntime.getNameFunctionAndThis("writeln", cx, scope);
		//this object for function reference
		Scriptable thisForF0 = ScriptRuntime.lastStoredScriptable(cx);
		//reference to inner function
		Installer functionConstObj0 = parent._dcp._dt4;
		// writeln is resolved again before every line, so a rebinding of the name takes effect
		// between lines. Only the exact function object parent._dcp._dt4 takes the direct path.
		if(functionReference_0 == functionConstObj0){
			 // The direct path passes the single argument on its own instead of wrapping it in an
			 // Object[].
			 _c14(functionConstObj0,  cx, functionConstObj0.getParentScope(),thisForF0, "\n", 0, ScriptRuntime.emptyArgs );
		}else{
			// Any other binding of writeln gets a standard JS call with a one-element argument
			// array.
			functionReference_0.call(cx, scope, thisForF0, new Object[]{"\n"} ) ;
		}

		Function functionReference_1 = ScriptRuntime.getNameFunctionAndThis("writeln", cx, scope);
		//this object for function reference
		Scriptable thisForF1 = ScriptRuntime.lastStoredScriptable(cx);
		//reference to inner function
		Installer functionConstObj1 = parent._dcp._dt4;
		if(functionReference_1 == functionConstObj1){
			 _c14(functionConstObj1,  cx, functionConstObj1.getParentScope(),thisForF1, "+-----------------------------------------------+", 0, ScriptRuntime.emptyArgs );
		}else{
			functionReference_1.call(cx, scope, thisForF1, new Object[]{"+-----------------------------------------------+"} ) ;
		}

		Function functionReference_2 = ScriptRuntime.getNameFunctionAndThis("writeln", cx, scope);
		//this object for function reference
		Scriptable thisForF2 = ScriptRuntime.lastStoredScriptable(cx);
		//reference to inner function
		Installer functionConstObj2 = parent._dcp._dt4;
		if(functionReference_2 == functionConstObj2){
			 _c14(functionConstObj2,  cx, functionConstObj2.getParentScope(),thisForF2, "+                                               +", 0, ScriptRuntime.emptyArgs );
		}else{
			functionReference_2.call(cx, scope, thisForF2, new Object[]{"+                                               +"} ) ;
		}

		Function functionReference_3 = ScriptRuntime.getNameFunctionAndThis("writeln", cx, scope);
		//this object for function reference
		Scriptable thisForF3 = ScriptRuntime.lastStoredScriptable(cx);
		//reference to inner function
		Installer functionConstObj3 = parent._dcp._dt4;
		if(functionReference_3 == functionConstObj3){
			 _c14(functionConstObj3,  cx, functionConstObj3.getParentScope(),thisForF3, "+ SmartFoxServer :: Linux Simple Installer      +", 0, ScriptRuntime.emptyArgs );
		}else{
			functionReference_3.call(cx, scope, thisForF3, new Object[]{"+ SmartFoxServer :: Linux Simple Installer      +"} ) ;
		}

		Function functionReference_4 = ScriptRuntime.getNameFunctionAndThis("writeln", cx, scope);
		//this object for function reference
		Scriptable thisForF4 = ScriptRuntime.lastStoredScriptable(cx);
		//reference to inner function
		Installer functionConstObj4 = parent._dcp._dt4;
		if(functionReference_4 == functionConstObj4){
			 _c14(functionConstObj4,  cx, functionConstObj4.getParentScope(),thisForF4, "+ version 1.2.0 -- (c) 2004 -2006 Acme Studio   +", 0, ScriptRuntime.emptyArgs );
		}else{
			functionReference_4.call(cx, scope, thisForF4, new Object[]{"+ version 1.2.0 -- (c) 2004 -2006 Acme Studio   +"} ) ;
		}

		Function functionReference_5 = ScriptRuntime.getNameFunctionAndThis("writeln", cx, scope);
		//this object for function reference
		Scriptable thisForF5 = ScriptRuntime.lastStoredScriptable(cx);
		//reference to inner function
		Installer functionConstObj5 = parent._dcp._dt4;
		if(functionReference_5 == functionConstObj5){
			 _c14(functionConstObj5,  cx, functionConstObj5.getParentScope(),thisForF5, "+                                               +", 0, ScriptRuntime.emptyArgs );
		}else{
			functionReference_5.call(cx, scope, thisForF5, new Object[]{"+                                               +"} ) ;
		}

		Function functionReference_6 = ScriptRuntime.getNameFunctionAndThis("writeln", cx, scope);
		//this object for function reference
		Scriptable thisForF6 = ScriptRuntime.lastStoredScriptable(cx);
		//reference to inner function
		Installer functionConstObj6 = parent._dcp._dt4;
		if(functionReference_6 == functionConstObj6){
			 _c14(functionConstObj6,  cx, functionConstObj6.getParentScope(),thisForF6, "+-----------------------------------------------+", 0, ScriptRuntime.emptyArgs );
		}else{
			functionReference_6.call(cx, scope, thisForF6, new Object[]{"+-----------------------------------------------+"} ) ;
		}

		Function functionReference_7 = ScriptRuntime.getNameFunctionAndThis("writeln", cx, scope);
		//this object for function reference
		Scriptable thisForF7 = ScriptRuntime.lastStoredScriptable(cx);
		//reference to inner function
		Installer functionConstObj7 = parent._dcp._dt4;
		if(functionReference_7 == functionConstObj7){
			 // An empty string prints a blank line after the closing border.
			 _c14(functionConstObj7,  cx, functionConstObj7.getParentScope(),thisForF7, "", 0, ScriptRuntime.emptyArgs );
		}else{
			functionReference_7.call(cx, scope, thisForF7, new Object[]{""} ) ;
		}

		return org.mozilla.javascript.Undefined.instance;
	}

	private final void _i2(Context cx, Scriptable scope){
		this.initScriptFunction(cx, scope, "signature");
	}

	private static Object _n2(Installer parent , Context cx, Scriptable scope, Scriptable thisObj, Object[] args){
		Scriptable newObj = parent.createObject(cx, scope);
		Object result = _c2(parent, cx, scope, newObj, args);
		// This follows JS new semantics: an object returned by the body replaces the fresh object,
		// and undefined or a primitive falls back to newObj.
		return (result instanceof Scriptable && result != Undefined.instance ? (Scriptable)result: newObj);
	}

	// Reads installer.cfg and sets topFolder, sfsVersion and folders from its first three lines
	private static Object _c3(Installer parent , Context cx, Scriptable scope, Scriptable thisObj, Object[] args){
		Scriptable scope0 = (Scriptable)org.mozilla.javascript.Undefined.instance;
		Scriptable scope1 = (Scriptable)org.mozilla.javascript.Undefined.instance;
		Scriptable scope2 = (Scriptable)org.mozilla.javascript.Undefined.instance;
		Scriptable scope3 = (Scriptable)org.mozilla.javascript.Undefined.instance;
		// A missing file is detected by a null or undefined result.
		Object fileContent = OptRuntime.callName(new Object[]{"installer.cfg"}, "readFileInClasspath", cx, scope);
		if(fileContent == null || fileContent == Undefined.instance){
			Function functionReference_1 = ScriptRuntime.getNameFunctionAndThis("appDie", cx, scope);
			//this object for function reference
			Scriptable thisForF1 = ScriptRuntime.lastStoredScriptable(cx);
			//reference to inner function
			Installer functionConstObj1 = parent._dcp._dt3;
			if(functionReference_1 == functionConstObj1){
				 _c16(functionConstObj1,  cx, functionConstObj1.getParentScope(),thisForF1, "Can't load installer config file. Installation aborted!", 0, ScriptRuntime.emptyArgs );
			}else{
				functionReference_1.call(cx, scope, thisForF1, new Object[]{"Can't load installer config file. Installation aborted!"} ) ;
			}
		}
		// String() turns the loaded content into a JS string so that split is available. Lines
		// split on "\n" only, so with CRLF endings each value keeps a trailing "\r".
		Object lines = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(OptRuntime.callName(new Object[]{ fileContent }, "String", cx, scope), "split", cx), ScriptRuntime.lastStoredScriptable(cx), "\n", cx, scope);
		// Only the first three lines are read, and any line may hold any of the three keys. If a
		// line is missing, the indexing on undefined throws.
		Object firstPair = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectIndex(lines, 0, cx), "split", cx), ScriptRuntime.lastStoredScriptable(cx), "=", cx, scope);
		Object secondPair = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectIndex(lines, 1, cx), "split", cx), ScriptRuntime.lastStoredScriptable(cx), "=", cx, scope);
		Object thirdPair = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectIndex(lines, 2, cx), "split", cx), ScriptRuntime.lastStoredScriptable(cx), "=", cx, scope);
		// key/value map built from the KEY=VALUE lines
		Scriptable config = OptRuntime.newArrayLiteral(ScriptRuntime.emptyArgs, null,0, cx, scope);
		// A value containing "=" keeps only the text before its second "=". For example, "A=b=c"
		// stores "b".
		ScriptRuntime.setObjectElem((Object) config, ScriptRuntime.getObjectIndex(firstPair, 0, cx), ScriptRuntime.getObjectIndex(firstPair, 1, cx), cx );
		ScriptRuntime.setObjectElem((Object) config, ScriptRuntime.getObjectIndex(secondPair, 0, cx), ScriptRuntime.getObjectIndex(secondPair, 1, cx), cx );
		ScriptRuntime.setObjectElem((Object) config, ScriptRuntime.getObjectIndex(thirdPair, 0, cx), ScriptRuntime.getObjectIndex(thirdPair, 1, cx), cx );
		// A key that is absent from the three lines leaves the matching global undefined.
		ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "topFolder"), ScriptRuntime.getObjectElem((Object) config, "TOP_FOLDER", cx), cx, scope, "topFolder");
		ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "sfsVersion"), ScriptRuntime.getObjectElem((Object) config, "SFS_VERSION", cx), cx, scope, "sfsVersion");
		Function functionReference_29 = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectElem((Object) config, "FILES", cx), "split", cx);
		//this object for function reference
		Scriptable thisForF29 = ScriptRuntime.lastStoredScriptable(cx);
		// For example, FILES=docs,lib sets folders to ["docs","lib"]. An empty FILES value gives
		// [""].
		Object fileList = OptRuntime.call1(functionReference_29, thisForF29, ",", cx, scope);
		ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "folders"), fileList, cx, scope, "folders");
		return org.mozilla.javascript.Undefined.instance;
	}

	private final void _i3(Context cx, Scriptable scope){
		this.initScriptFunction(cx, scope, "loadConfig");
	}

	private static Object _n3(Installer parent , Context cx, Scriptable scope, Scriptable thisObj, Object[] args){
		Scriptable newObj = parent.createObject(cx, scope);
		Object result = _c3(parent, cx, scope, newObj, args);
		return (result instanceof Scriptable && result != Undefined.instance ? (Scriptable)result: newObj);
	}

	// Returns the parent folder of the absolute working directory
	private static Object _c4(Installer parent , Context cx, Scriptable scope, Scriptable thisObj, Object[] args){
		Scriptable scope0 = (Scriptable)org.mozilla.javascript.Undefined.instance;
		// Java File drops the trailing slash, so this is the relative path ".".
		Scriptable currentDir = ScriptRuntime.newObject(ScriptRuntime.getObjectProp( ScriptRuntime.name(cx,scope,"_io"), "File", cx), cx, scope, new Object[]{"./"});
		// With working directory /home/u/inst, the absolute path is /home/u/inst/.
		Scriptable absoluteDir = ScriptRuntime.newObject(ScriptRuntime.getObjectProp( ScriptRuntime.name(cx,scope,"_io"), "File", cx), cx, scope, new Object[]{OptRuntime.callProp0(currentDir, "getAbsolutePath", cx, scope)});
		// In that example getParent returns /home/u/inst, the working directory itself.
		return OptRuntime.callProp0(absoluteDir, "getParent", cx, scope);
	}

	private final void _i4(Context cx, Scriptable scope){
		this.initScriptFunction(cx, scope, "getCurrentPath");
	}

	private static Object _n4(Installer parent , Context cx, Scriptable scope, Scriptable thisObj, Object[] args){
		Scriptable newObj = parent.createObject(cx, scope);
		Object result = _c4(parent, cx, scope, newObj, args);
		return (result instanceof Scriptable && result != Undefined.instance ? (Scriptable)result: newObj);
	}

	// Creates trgFolder + topFolder, aborting through appDie when mkdirs fails
	private static Object _c5(Installer parent , Context cx, Scriptable scope, Scriptable thisObj, Object[] args){
		Scriptable scope0 = (Scriptable)org.mozilla.javascript.Undefined.instance;
		// add concatenates the two strings with no separator, so trgFolder must end with one. For
		// example, "/opt/" + "SFS" gives "/opt/SFS".
		Scriptable installDir = ScriptRuntime.newObject(ScriptRuntime.getObjectProp( ScriptRuntime.name(cx,scope,"_io"), "File", cx), cx, scope, new Object[]{ScriptRuntime.add( ScriptRuntime.name(cx,scope,"trgFolder" ),ScriptRuntime.name(cx,scope,"topFolder" ), cx)});
		// mkdirs returns false when the directory already exists, as well as when creation fails.
		Object created = OptRuntime.callProp0(installDir, "mkdirs", cx, scope);
		if(!ScriptRuntime.toBoolean(created))
		{
			Function functionReference_49 = ScriptRuntime.getNameFunctionAndThis("appDie", cx, scope);
			//this object for function reference
			Scriptable thisForF49 = ScriptRuntime.lastStoredScriptable(cx);
			//reference to inner function
			Installer functionConstObj9 = parent._dcp._dt3;
			// The message is built before the call so that both call paths pass the same text.
			Object message = ScriptRuntime.add(ScriptRuntime.add("Could not create installation directory in path: ", ScriptRuntime.name(cx,scope,"trgFolder" ), cx), "\nMaybe folder already exists, or you don't have enough rights to write to that folder.", cx);
			if(functionReference_49 == functionConstObj9){
				 _c16(functionConstObj9,  cx, functionConstObj9.getParentScope(),thisForF49, message, 0, ScriptRuntime.emptyArgs );
			}else{
				functionReference_49.call(cx, scope, thisForF49, new Object[]{message} ) ;
			}
		}
		return org.mozilla.javascript.Undefined.instance;
	}

	private final void _i5(Context cx, Scriptable scope){
		this.initScriptFunction(cx, scope, "createInstallDir");
	}

	private static Object _n5(Installer parent , Context cx, Scriptable scope, Scriptable thisObj, Object[] args){
		Scriptable newObj = parent.createObject(cx, scope);
		Object result = _c5(parent, cx, scope, newObj, args);
		return (result instanceof Scriptable && result != Undefined.instance ? (Scriptable)result: newObj);
	}

}
