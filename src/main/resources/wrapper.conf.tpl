# Service wrapper configuration, written by the installer.
wrapper.working.dir=__INSTALL_PATH__/Server
wrapper.logfile=__INSTALL_PATH__/Server/logs/wrapper.log
wrapper.console.title=__SMARTFOXTYPE__
wrapper.ntservice.displayname=__SMARTFOXTYPE__
