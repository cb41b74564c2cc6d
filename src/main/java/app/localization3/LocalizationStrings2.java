package app.localization3;

import com.draranor.noise_reducer_v3.newAppV1V3.data.models.LocalizationModel;

/**
 * Spanish strings for the app's localization model
 */
public abstract class LocalizationStrings2 {
    /**
     * Spanish instance of LocalizationModel, built once when the class loads and shared through
     * this static final field, so every screen that reads it sees the same object.
     */
    public static final LocalizationModel spanishStrings = new LocalizationModel(
            "Noise Cleaner AI", //app_name
            "Reproducir Audio de Demostración", //play_demo_audio
            "Importar Archivos", //import_files
            "Grabar Audio", //record_audio
            "Inicio", //home
            "Archivos de Salida", //output_files
            "Editora", //editor
            "Tema de la Aplicación", //app_theme
            "Versión Web", //web_version
            "Idioma de la Aplicación", //app_language
            "Habilitar Procesamiento en Segundo Plano", //Enable Background Processing
            "Ubicación de Almacenamiento", //storage_location
            "Reportar Problemas", //report_issues
            "Calificanos", //rate_us
            "Más de Nosotros", //more_from_us
            "Plan Gratuito", //free_plan
            "Comprar Ahora", //buy_now
            "Mensual", //monthly
            "Anual", //yearly
            "De por Vida", //lifetime
            "Usuario Premium", //premium_subscription
            "Plan", //my_plan
            "Fecha de Expiración", //expiry_date
            "Ilimitado", //unlimited
            "Balance", //balance
            "segundos", //seconds
            "¿Necesitas más? Mejora para disfrutar", //need_more
            "Experiencia sin anuncios", //ad_free_experience
            "Reducción de Ruido Ilimitada", //unlimited_noise_reduction
            "Acerca de", //about
            "Versión", //version
            "Desarrollado por", //developed_by
            "Atención al cliente", //customer_support
            "Correo Electrónico", //email
            "Sitio Web", //website
            "App Store", //app_store
            "Descarga nuestras aplicaciones desde", //download_applications_from
            "Vídeo", //video
            "Audio", //audio
            "Cancelar", //cancel
            "Guardar", //save
            "Convirtiendo", //Converting
            "¡Magia en Proceso!", //Magic in Process!
            "¡Estamos convirtiendo tu audio para una increíble calidad!", //Were converting your audio
            "Eliminando ruido", //Removing noise
            "¡Di Adiós al ruido!", // Say Goodbye to noise!
            "¡Déjanos eliminar el ruido de tu audio para obtener sonidos cristalinos!", // Let us remove the noise from your audio for crystal-clear sounds!
            "Uniendo", //Merging
            "¡Luces, Cámara, Fusionado!", //Lights, Camera, Merged!
            "¡Aguarda mientras mezclamos tus videos en una historia sin interrupciones!",// Hold on while we blend your videos into a seamless story!
            "Guardando", //Saving
            "¡Preservando Tus Momentos!", //Preserving Your Moments!
            "¡Espera un momento! Estamos asegurando tu trabajo para que dure para siempre. ¡Tu creatividad está a salvo!", //Hold on! Were securing your work to make it last forever. Your creativity is in safe hands!
            "Pantalla de Procesamiento", // Processing Screen
            "Contáctanos", // Contact us
            "Despedir", // Dismiss
            "Reportar Problema", //Report Issue
            "Importar de Nuevo", // Import Again
            "Proceso Cancelado", //Process Cancelled
            "¡Ups! Proceso Cancelado", //Oops! Process Cancelled!
            "¡No te preocupes! Ya sea por un error o un cambio de planes, inténtalo de nuevo o contáctanos para obtener ayuda.", //Dont worry! Whether its an error or a change of plans, try again or contact us for support.
            "Proceso Fallido", //Process Failed
            "¡Ups! Proceso Fallido", //Oops! Process Failed
            "Algo no salió bien. ¡Estamos en ello! Intenta de nuevo o contáctanos para obtener ayuda.", // Something didnt go right. Weve got it covered! Try again or contact us for support.
            "Siguiente", //Next
            "Reducción Avanzada de Ruido", //Advanced Noise Reduction
            "Eleva tu audio con nuestra tecnología avanzada\nde reducción de ruido. Disfruta cada detalle con\nclaridad y precisión incomparables.", //Enhance your audio with our advanced noise reduction technology. Experience every detail in unparalleled clarity and precision.
            "Soporta Audio y Video", //Supports Audio & Video
            "Elimina el ruido de fondo y mejora la\ncalidad de tus archivos de audio y video para\nun acabado profesional y sin interrupciones.", //Remove background noise and enhance the quality of your audio and video files for a polished, seamless result.
            "Grabar Audio y Refinar", //Record Audio & Refine
            "Graba audio de alta calidad sin esfuerzo\ndentro de la aplicación y elimina el ruido no\ndeseado al instante para obtener resultados\nperfectos cada vez.", //Effortlessly record highquality audio within the app and remove unwanted noise instantly for perfect results every time.
            "Omitir", //Skip
            "Empezar", //Get Started
            "Extrayendo audio", //Extracting Audio
            "Convirtiendo vídeo", //Converting Video
            "Inicializando...", //Initializing
            "Antes", //Before
            "Después", //After
            "Nivel de Reducción", //Reduction Level
            "Guardar Audio", //Save Audio
            "Nombre del Archivo", //File Name
            "Formato de Audio", //Audio Format
            "Bajo", //LOW
            "Alta", //HIGH
            "Medio", //"MID"
            "Próximamente 🎉", //Coming Soon 🎉
            "Volumen", //Volume
            "Audio guardado", //"Audio file saved"
            "Vídeo guardado", //Video file saved
            "¡Éxito", //Success
            "Su archivo ha sido guardado.", //"Your file has been saved at"
            "Inténtelo de nuevo o informe el problema.", // Retry or report the Issue.
            "Compartir", //Share
            "Intentar otra vez", // Try Again
            "¿Cómo calificaría su experiencia?", //How would you rate your experience?
            "Auto", //Auto
            "Ligero", //Light
            "Oscuro", //Dark
            "Guardar solo audio", //Save as audio only
            "Guardar como video", //Save as video
            "El audio sigue siendo ruidoso", //Audio still noisy
            "Algunas partes se cortaron", // Few parts were cut off
            "El volumen es bajo", //Volume was low
            "Sin Internet", //No Internet
            "Asegúrate de que el Wi-Fi o los datos móviles estén encendidos, luego vuelve a intentarlo", //Please make sure Wi-Fi or mobile data is on and try again.
            "Aceptar", //OK
            "¿Necesitas ayuda? Contáctanos en", //Need Help? Contact us at
            "Saldo insuficiente", //Insufficient Balance
            "No tienes suficiente saldo. Por favor agregue más saldo para guardar el archivo.", //"You have Insufficient Balance. Please top-up first save the file."
            "Longitud del medio", // Media Length
            "Saldo actual", // Current Balance
            "Ver todos los paquetes", //"See All Packages"
            "Comprar ahora", // Buy Now
            "Comprar", // Buy
            "Política de privacidad", // "Privacy Policy"
            "Términos y condiciones", // "Terms and Conditions"
            "Accede a todas las funciones premium", //"Get Access To All Premium Features"
            "Minutos", // Minutes
            "Minuto", // Minute
            "OFF", // OFF
            "Rever", // Retry
            "Atractiva", // Attractive
            "No se puede cargar la información. Asegúrate de que el Wi-Fi o los datos móviles estén encendidos, luego vuelve a intentarlo.", // Couldn't load information. Please make sure Wi-Fi or mobile data is on, then try again.
            "Inicia sesión para continuar", //"Please sign in to continue"
            "Por favor, inicia sesión para reducir el ruido de fondo y mejorar tu experiencia de audio", //"Please log in to reduce background noise and enhance your audio experience"
            "Continúa con Google", //"Continue with Google"
            "Continúa con Apple", //"Continue with Apple"
            "Al registrarte, aceptas los", //"By signing up, you agree to our"
            "Términos de Servicio", //"Terms of Service"
            "Cerrar sesión", //Sign Out
            "Iniciar sesión o Registrarse", //Log In or Sign Up
            "Minutes Valid for lifetime.", // Minutes Valid for lifetime.
            "Agregar saldo", // Add Balance
            "Biblioteca de terceros", // "Third-party library"
            "Este software utiliza código de FFmpeg licenciado bajo la LGPLv2.1 y su código fuente puede ser descargado aquí.\n\nLas instrucciones sobre cómo compilar y construir la biblioteca están en el archivo readme dentro del código fuente.\n\nEste software utiliza bibliotecas del proyecto FFmpeg bajo la LGPLv2.1 en su programa.", // "This software uses code of <a href=http://ffmpeg.org>FFmpeg</a> licensed under the <a href=http://www.gnu.org/licenses/old-licenses/lgpl-2.1.html>LGPLv2.1</a> and its source can be downloaded <a href=Source/files>here</a>.\n\nInstructions on how to compile and build the library is at the readme file inside the source code.\n\nThis software uses libraries from the FFmpeg project under the LGPLv2.1 in its program."
            "Reducir el ruido", // Reduce Noise
            "Procesando", // Processing
            "Tu compra ha sido exitosa.", // Your purchase has been successful.
            "Algo no salió bien. ¡Estamos en ello! Reinicia la aplicación o contacta para obtener asistencia.", // Something didnt go right. Weve got it covered! Restart the app or contact us for assistance.
            "¡No te preocupes! Ya sea por un error o un cambio de planes, inténtalo de nuevo o contacta para obtener asistencia.", // Don't worry! Whether it's an error or a change of plans, try again or contact us for support.
            "Procesando Producto", // Processing Product
            "Compra Completa", // Purchase Complete
            "Compra Cancelada", // Purchase Cancelled
            "Compra Fallida", // Purchase Failed
            "y", // and
            "Eliminar Cuenta", // Delete Account
            "Borrar", // Delete
            "¿Estás seguro de que quieres eliminar tu cuenta? Esta acción es irreversible y resultará en la pérdida de todos sus datos, incluido su perfil, historial de eliminación de ruido y saldo de compras.", // Are you sure you want to delete your account? This action is irreversible and will result in the loss of all your data, including your profile, noise removal history, and purchase balance.
            "Sus datos no se pueden restaurar una vez eliminados.", // Your data cannot be restored once deleted.
            "Perderá el acceso a cualquier artículo o suscripción comprado.", // You will lose access to any purchased items or subscriptions.
            "Estamos convirtiendo tu video para una asombrosa optimización!", // We're converting your video for an amazing optimization!
            "¡Extracción de audio en progreso!", // Audio extraction in progress!
            "Estamos aislando los momentos clave de tu video para prepararlo para una experiencia de edición fluida!", // We're isolating the key moments of your video to prepare it for a seamless editing experience!
            "Límite de demostración excedido", // Demo Limit Exceeded
            "Se superó su límite de demostración diario. Por favor agregue más saldo para continuar.", // You have exceeded your daily demo limit. Please add more balance to continue.
            "Consultar precios", // Check prices
            "Calificación", // Rating
            "Opciones de retroalimentación", // Feedback Options
            "Comentario", // Feedback
            "exitoso", // successfull
            "cancelada", // cancelled
            "Procesando inicio", // Processing start
            "1. Esta aplicación no funciona con música.\n2. Esta aplicación no elimina todos los tipos de ruidos.", // 1. This app does not work with music.\n2. This app does not remove all types of noises.
            "No se puede reproducir este video, pero la reducción de ruido fue exitosa.", // Unable to play this video, but noise reduction was successful.
            "Por favor, espere,\nactualizando su saldo.", // Please hold on while we are updating your balance.
            "Permitir", // Allow
            "No Permitir", // Don't Allow
            "No Mostrar de Nuevo", // Don't Show Again
            "Habilitar proceso continuo", // Enable continuous process
            "1.Para mantener la aplicación en funcionamiento si está minimizada.\n2.Para mostrar el progreso del proceso como una notificación.\n3.El usuario debe permitir el permiso de Notificación en Android 13.", // 1. To keep the app running if it is minimized.\n2. To show the progress of the process as notification.\n3.User must need to allow Notification permission in android 13
            "1. Abra Configuración.\n2. Toque Permisos.\n3. 3. Active el permiso requerido.", // 1. Open Settings.\n2. Tap Permissions.\n3. Enable the required permission.
            "Permiso Requerido", // Permission Required
            "Abrir Configuración", // Open Settings
            "Por favor espere,\nProceso Activo.", // Please hold on,\nProcess active
            "Por favor, no bloquee la pantalla\ni cambie a otras aplicaciones.", // Please do not lock the screen and switch to other apps.
            "Su archivo no se pudo procesar porque excede el límite de audio de 200 MB.\nCargue un archivo más pequeño", // "Your file couldn't be processed because it exceeds the 200 MB audio limit. Please upload a smaller file."
            "¡No podemos procesar este archivo por ahora!", // "We cannot process this file for now!"
            "Archivo guardado en", //"File saved to"
            "No se puede reproducir el vídeo. Puede descargar el archivo como vídeo y audio.", //"Cant play video. You can download file as video & audio."
            "No se puede reproducir el video, pero el audio sin ruido se puede reproducir. Puede descargar el archivo como vídeo y audio.", //"Cant play video but noise free audio can be played. You can download file as video & audio."
            "El archivo de entrada no contiene ninguna transmisión de audio.", //"Input file does not contain any audio stream."
            "No hay suficiente espacio de almacenamiento. Libera espacio y vuelve a intentarlo.", // "Not enough storage space. Please free up some space and try again."
            "¿Disfruté?", //"Did you enjoy it?"
            "¡Haznoslo saber!", //"Let Us Know!"
            "Ajustar el volumen", //"Adjust Volume"
            "La solicitud está siendo procesada", //"Request is being processed"
            "Cerca", //"Close"
            "Audio en progreso", // "Audio in Progress"
            "Estamos procesando tu audio para que brille.", // "Were processing your audio to make it shine."
            "Gratis", // "Free"
            "Información de saldo", // "Balance Information"
            "Saldo actualizado.", // "Balance updated."
            "Horas", // Hours
            "Segundos", // Seconds
            "Avance", // Advance
            "Original", // Original
            "Mejorado V1", // Enhanced V1
            "Mejorado V3", // Enhanced V3
            "Derechos de autor", //Copyrights
            "Sube el volumen para escuchar mejor.",//Increase the volume for better hearing.
            "Suscrito a", // Subscribed to
            "Pro", // Pro
            "para", //to
            "Protege tu saldo.\nAccede a tu cuenta desde cualquier dispositivo.", //"Protect your balance.\nAccess your account from any device"
            "Algo salió mal.", //"Something went wrong."
            "Actualmente estás suscrito al modelo Mejorado V1. Guardar la salida con el modelo Mejorado V3 requiere saldo adicional, ya que no está incluido en tu plan actual.", //"Youre currently subscribed to Enhanced V1. Saving the output with the Enhanced V3 model requires additional balance, as it isnt included in your current plan."
            "Para grabar tu voz, por favor habilita el acceso al micrófono en la configuración de tu dispositivo.", // to record your voice, please enable microphone access in your device settings.
            "Para ver tus medios, por favor habilita el acceso a fotos, videos, música y audio en la configuración de tu dispositivo.", // to view your media, please enable access to photos, media, music, and audio on your device settings.
            "Para guardar tus medios, por favor habilita el acceso al almacenamiento en la configuración de tu dispositivo.", // to save your media, please enable storage access in your device settings.
            "Para ver tus medios, por favor habilita el acceso a fotos y videos en la configuración de tu dispositivo.", // to view your media, please enable access to photos and media on your device settings.
            "Para guardar tus medios, por favor habilita el acceso a música y audio en la configuración de tu dispositivo.", // to save your media, please enable access to music & audio on your device settings.
            "¡Permiso denegado!", //"Permission Denied!"
            "Separando", //"Separating"
            "Música", //"Music"
            "Voz", //"Voice"
            "¡Separando música y voz!", //Separating music and vocals!
            "Convirtiendo la canción en dos pistas: una con la voz y otra con la música!", //Converting the song into two tracks: one vocal-only and one musicn-only!
            "Guardar voz", //"Save Voice"
            "Guardar música", //"Save Music"
            "Semanal", // "Weekly"
            "Saldo ilimitado", // "Unlimited Balance"
            "Cancelado...", // "Cancelled.."
            "Espere por favor...", // "Please wait..."
            "Procesamiento en progreso...", // "Processing in progress..."
            "Terminado", //"Finished"
            "Conceder permiso", //"Grant Permission"
            "Completado Con Éxito", // "Completed Successfully"
            "Guardando Archivo",  // "Saving File"
            "El procesamiento en segundo plano está habilitado.", // "Background processing is enabled."
            "Permitir", // "Allow"
            "El sistema Android fuerza el cierre de las aplicaciones que se ejecutan en segundo plano (mientras están minimizadas). Habilita la ejecución en segundo plano para que el proceso continúe en segundo plano.", // "The Android system force-closes apps that run in the background (while minimized). Enable background execution to allow the process to continue in the background."
            "Por favor espere, puede tardar entre 5 a 10 segundos.", // "Please wait, it may take up to 5 to 10 seconds."
            "El modelo aún no está inicializado. Por favor, inténtalo de nuevo en unos momentos.",
            "Modelo No Cargado",
            "Por favor, procesa tu archivo usando el modelo de eliminación de ruido en la nube desde la pantalla de Inicio."
    );
}
